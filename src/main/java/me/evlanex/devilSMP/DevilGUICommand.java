/*
 * Provides the /devilgui command and the chest menu it opens, with one enchanted-book sigil for
 * each of seven ability names. Clicking a book in the menu replaces every sigil the player carries
 * with a copy of that book. The static giveSigil builds the same kind of book from a name and does
 * the same replacement, for callers outside the menu. The display-name format "<name>'s Sigil" is
 * what the ability listeners match on when a book is used.
 */
package me.evlanex.devilSMP;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DevilGUICommand implements Listener, CommandExecutor {
    private final DevilSMP plugin;
    /**
     * The menu is recognised only by this view title, so any inventory opened with the same title
     * gets the same click and drag blocking.
     */
    private final String GUI_TITLE = ChatColor.DARK_RED + "Devil's Sigils";

    public DevilGUICommand(DevilSMP plugin) {
        this.plugin = plugin;
        // Registering as both executor and listener here means that constructing the object is all
        // it takes to wire it up; getCommand needs "devilgui" to be declared for the plugin.
        plugin.getCommand("devilgui").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    public void openGUI(Player player) {
        // A holder of null and 27 slots give a three-row chest; slots 10 to 16 are the seven
        // middle cells of the second row.
        Inventory gui = Bukkit.createInventory(null, 27, GUI_TITLE);

        gui.setItem(10, createSigil("Malzereth", ChatColor.DARK_PURPLE));
        gui.setItem(11, createSigil("Azgrel", ChatColor.RED));
        gui.setItem(12, createSigil("Serkavos", ChatColor.GOLD));
        gui.setItem(13, createSigil("Thamuzel", ChatColor.DARK_RED));
        gui.setItem(14, createSigil("Nyxarion", ChatColor.DARK_AQUA));
        gui.setItem(15, createSigil("Drexithar", ChatColor.DARK_GRAY));
        gui.setItem(16, createSigil("Gorvul", ChatColor.GREEN));

        player.openInventory(gui);
        player.playSound(player.getLocation(), Sound.BLOCK_ENDER_CHEST_OPEN, 1f, 1f);
    }

    /**
     * Builds "<color><name>'s Sigil", e.g. "Azgrel's Sigil" once colours are stripped, which
     * satisfies the "Sigil" suffix test used by the removal loops.
     */
    private ItemStack createSigil(String name, ChatColor color) {
        ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(color + name + "'s Sigil");
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Shift + Right-click to awaken this sigil's power.");
        meta.setLore(lore);
        meta.addEnchant(Enchantment.BINDING_CURSE, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        item.setItemMeta(meta);
        return item;
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!e.getView().getTitle().equals(GUI_TITLE)) return;

        e.setCancelled(true); // Prevent taking icons out

        // Only process when clicking a sigil item in the menu, not a book in the player's own inventory
        if (e.getClickedInventory() != e.getView().getTopInventory()) return;
        // Empty slots and the filler-free menu leave only the sigil books to pass this test.
        if (e.getCurrentItem() == null || e.getCurrentItem().getType() != Material.ENCHANTED_BOOK) return;

        Player player = (Player) e.getWhoClicked();
        // Cloning leaves the menu's own icon in place for the next click.
        ItemStack newSigil = e.getCurrentItem().clone();
        String newDisplay = ChatColor.stripColor(newSigil.getItemMeta().getDisplayName());

        // Remove existing sigil items from inventory
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && item.hasItemMeta() && item.getType() == Material.ENCHANTED_BOOK) {
                String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
                if (name.endsWith("Sigil")) {
                    player.getInventory().setItem(i, null); // Remove old
                }
            }
        }

        // Add new clean sigil
        player.getInventory().addItem(newSigil);
        player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.2f);
        player.sendMessage(ChatColor.GREEN + "You have received " + ChatColor.YELLOW + newDisplay);
    }
    
    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        // Drags are cancelled separately because they raise InventoryDragEvent, which the click
        // handler does not see.
        if (e.getView().getTitle().equals(GUI_TITLE)) {
            e.setCancelled(true);
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Returning true in both branches keeps the server from printing the command's usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        openGUI(player);
        return true;
    }
    
    /**
     * Builds the same book as createSigil; the lower-cased switch only picks the colour, and the
     * name keeps the caller's casing, so an unknown name gets red text with that name as given.
     */
    public static void giveSigil(DevilSMP plugin, Player player, String abilityName) {
        ChatColor color = switch (abilityName.toLowerCase()) {
            case "malzereth" -> ChatColor.DARK_PURPLE;
            case "azgrel" -> ChatColor.RED;
            case "serkavos" -> ChatColor.GOLD;
            case "thamuzel" -> ChatColor.DARK_RED;
            case "nyxarion" -> ChatColor.DARK_AQUA;
            case "drexithar" -> ChatColor.DARK_GRAY;
            case "gorvul" -> ChatColor.GREEN;
            default -> ChatColor.RED;
        };

        ItemStack sigil = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = sigil.getItemMeta();
        meta.setDisplayName(color + abilityName + "'s Sigil");
        meta.addEnchant(Enchantment.BINDING_CURSE, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Shift + Right-click to awaken this sigil's power.");
        meta.setLore(lore);
        sigil.setItemMeta(meta);

        // Remove existing sigil items
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack item = player.getInventory().getItem(i);
            if (item != null && item.hasItemMeta() && item.getType() == Material.ENCHANTED_BOOK) {
                String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
                if (name.endsWith("Sigil")) {
                    player.getInventory().setItem(i, null);
                }
            }
        }

        player.getInventory().addItem(sigil);
    }
}
