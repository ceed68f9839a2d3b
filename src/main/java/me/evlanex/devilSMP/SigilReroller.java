/*
 * Lets operators hand out a "Reroller" echo shard and runs a roll when the shard is used. Using it
 * in the main hand consumes one shard, then a repeating task shows a random ability name as a
 * title every 10 ticks for six seconds. The last name shown becomes the result. It is saved in the
 * plugin config under "players.<uuid>", recorded in SigilTracker and given as a sigil through
 * SigilCommand.giveSigil. isRolling is set while a roll runs, so a player cannot start a second
 * one.
 */
package me.evlanex.devilSMP;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SigilReroller implements CommandExecutor, Listener {
    private final DevilSMP plugin;
    /**
     * The shard is recognised by exact equality with this string, color codes included, so any
     * other name, even the plain word "Reroller", does not match.
     */
    private final String REROLLER_NAME = ChatColor.RED + "" + ChatColor.BOLD + "Reroller";
    private final Map<UUID, Boolean> isRolling = new HashMap<>();
    private final List<String> abilities = Arrays.asList(
            "Malzereth", "Azgrel", "Serkavos", "Thamuzel", "Nyxarion", "Drexithar", "Gorvul"
    );

    public SigilReroller(DevilSMP plugin) {
        this.plugin = plugin;
        plugin.getCommand("reroller").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        // Only operators can get the shard this way; using it is not limited to operators.
        if (!player.isOp()) {
            player.sendMessage(ChatColor.RED + "Only admins can use this.");
            return true;
        }

        ItemStack item = new ItemStack(Material.ECHO_SHARD);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(REROLLER_NAME);
        item.setItemMeta(meta);

        player.getInventory().addItem(item);
        player.sendMessage(ChatColor.GREEN + "You have received a " + REROLLER_NAME);
        return true;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // The action type is not checked, so any main-hand interaction with the shard starts a
        // roll, while off-hand events are skipped.
        if (e.getHand() != EquipmentSlot.HAND) return;

        Player player = e.getPlayer();
        ItemStack item = e.getItem();

        if (item == null || item.getType() != Material.ECHO_SHARD || item.getItemMeta() == null) return;
        if (!item.getItemMeta().hasDisplayName() || !item.getItemMeta().getDisplayName().equals(REROLLER_NAME)) return;

        // The flag is set before the task is scheduled and cleared only when the roll finishes.
        if (isRolling.getOrDefault(player.getUniqueId(), false)) return;
        isRolling.put(player.getUniqueId(), true);

        e.setCancelled(true);
        // removeItem takes as many similar items as the given stack holds, so a copy of one shard
        // is passed and one shard from a held stack is used up.
        ItemStack shard = item.clone();
        shard.setAmount(1);
        player.getInventory().removeItem(shard);

        new BukkitRunnable() {
            int ticks = 0;
            String current = "";

            @Override
            public void run() {
                // With a 10-tick period starting at once, the runs at ticks 0 through 110 show
                // twelve names, and the thirteenth run, 120 ticks (six seconds) after the click,
                // ends the roll.
                if (ticks >= 120) {
                    cancel();
                    isRolling.put(player.getUniqueId(), false);

                    // current already holds a plain ability name, so stripColor leaves it as it
                    // is; it is the name from the last title shown.
                    String finalAbility = ChatColor.stripColor(current);
                    UUID uuid = player.getUniqueId();
                    FileConfiguration config = plugin.getConfig();
                    config.set("players." + uuid.toString(), finalAbility);
                    // Writing the config to disk right away lets the sigil command hand this
                    // ability out again later.
                    plugin.saveConfig();
                    SigilTracker.setLastRolled(uuid, finalAbility);

                    SigilCommand.giveSigil(plugin, player, finalAbility);

                    player.playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 1f, 0.5f);
                    player.sendMessage(ChatColor.GOLD + "You have rolled: " + ChatColor.YELLOW + finalAbility);
                    return;
                }

                current = abilities.get(new Random().nextInt(abilities.size()));
                // Fade-in 0, stay 10 and fade-out 0 ticks match the 10-tick period, so each name
                // is replaced just as the next one appears.
                player.sendTitle(
                        ChatColor.DARK_RED + current + "'s Sigil",
                        ChatColor.GRAY + "Rerolling sigil...",
                        0, 10, 0);

                player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 1.5f);
                ticks += 10;
            }
        }.runTaskTimer(plugin, 0, 10);
    }
}
