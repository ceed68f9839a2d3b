/*
 * Builds sigil items and serves the player command that hands out a player's saved sigil again.
 * giveSigil colors the book by ability, removes every sigil-named enchanted book the player
 * already has, then adds the new one, so repeated calls leave one sigil. The reroller and this
 * command both use it. The command reads the ability from the config key "players.<uuid>", which
 * the reroller writes.
 */
package me.evlanex.devilSMP;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SigilCommand implements CommandExecutor {
    private final DevilSMP plugin;

    public SigilCommand(DevilSMP plugin) {
        this.plugin = plugin;
        plugin.getCommand("sigil").setExecutor(this);
    }

    public static void giveSigil(DevilSMP plugin, Player player, String ability) {
        String lower = ability.toLowerCase();
        // The match ignores case, but the display name keeps the spelling as given; an ability not
        // listed here gets gray.
        ChatColor color = switch (lower) {
            case "azgrel" -> ChatColor.RED;
            case "malzereth" -> ChatColor.DARK_PURPLE;
            case "serkavos" -> ChatColor.GOLD;
            case "thamuzel" -> ChatColor.DARK_RED;
            case "nyxarion" -> ChatColor.DARK_AQUA;
            case "drexithar" -> ChatColor.DARK_GRAY;
            case "gorvul" -> ChatColor.GREEN;
            default -> ChatColor.GRAY;
        };

        ItemStack sigil = new ItemStack(Material.ENCHANTED_BOOK);
        ItemMeta meta = sigil.getItemMeta();
        // For "Serkavos" this gives a gold "Serkavos's Sigil", which other handlers recognise by
        // the ending "Sigil" or by the ability name.
        meta.setDisplayName(color + ability + "'s Sigil");
        meta.setLore(Collections.singletonList(ChatColor.GRAY + "Shift + Right-click to awaken this sigil's power."));
        // Curse of Binding is added with the level restriction ignored and then hidden by the
        // flag, so the book keeps the enchantment glint without showing the curse.
        meta.addEnchant(Enchantment.BINDING_CURSE, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        sigil.setItemMeta(meta);

        // Runs before the new sigil is added, so the fresh book is never removed by its own name
        // check.
        for (int i = 0; i < player.getInventory().getSize(); i++) {
            ItemStack it = player.getInventory().getItem(i);
            if (it != null && it.hasItemMeta() && it.getType() == Material.ENCHANTED_BOOK) {
                String name = ChatColor.stripColor(it.getItemMeta().getDisplayName());
                if (name.endsWith("Sigil")) {
                    player.getInventory().setItem(i, null);
                }
            }
        }

        player.getInventory().addItem(sigil);
        player.sendMessage(ChatColor.GREEN + "You have received your sigil: " + ChatColor.YELLOW + ability);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player player) {
            String saved = plugin.getConfig().getString("players." + player.getUniqueId());
            if (saved == null) {
                player.sendMessage(ChatColor.RED + "You haven't rolled a sigil yet.");
                return true;
            }

            giveSigil(plugin, player, saved); // Use the centralized method
            return true;
        }
        // Returning false for non-player senders lets Bukkit show the command's usage message.
        return false;
    }
}
