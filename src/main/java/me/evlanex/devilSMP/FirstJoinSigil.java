/*
 * Grants a random sigil on a player's first join, as decided by whether the plugin config holds a
 * "players.<uuid>" entry. The chosen name is stored and saved first, and then the book is built
 * and handed over by DevilGUICommand.giveSigil.
 */
package me.evlanex.devilSMP;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class FirstJoinSigil implements Listener {

    private final DevilSMP plugin;
    private final List<String> abilities = List.of("Malzereth", "Azgrel", "Serkavos", "Thamuzel", "Nyxarion", "Drexithar", "Gorvul");

    public FirstJoinSigil(DevilSMP plugin) {
        this.plugin = plugin;
        // The listener registers itself, so constructing it is enough to receive join events.
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onFirstJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        FileConfiguration config = plugin.getConfig();
        // Presence of the key, not its value, marks a player as seen; a player already listed gets
        // nothing on later joins.
        if (!config.contains("players." + uuid)) {
            // Picks each of the seven names with equal chance, index 0 to 6.
            String chosen = abilities.get(new Random().nextInt(abilities.size()));
            config.set("players." + uuid, chosen);
            // The choice is written to disk before the item is given, so it persists even if the
            // hand-over fails.
            plugin.saveConfig();

            player.sendMessage(ChatColor.GOLD + "You have been granted a sigil: " + ChatColor.YELLOW + chosen);
            DevilGUICommand.giveSigil(plugin, player, chosen);
        }
    }
}
