package me.evlanex.devilSMP;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Loads the plugin into the stand-in server as a real server would: plugin.yml from the
 * classpath, its main class, onEnable.
 */
abstract class PluginTest {
    /**
     * A fresh folder per test keeps a saved config from carrying over.
     */
    @TempDir
    File folder;
    StandInServer server;
    JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        server = new StandInServer(folder);
        plugin = server.load(getClass().getClassLoader());
    }

    /** Joins a player at x, picks the sigil in the given slot of /devilgui and sneaks. */
    Player holding(String name, int menuSlot, double x) {
        Player player = server.join(name, x, 64, 0);
        server.command(player, "devilgui");
        server.click(player, menuSlot);
        // The menu is closed so that later clicks go to the player inventory view.
        player.closeInventory();
        // Abilities fire only while sneaking.
        player.setSneaking(true);
        return player;
    }

    FileConfiguration savedConfig() {
        // This reads the file on disk, so it sees only what the plugin has saved, not unsaved
        // in-memory changes.
        return FileConfiguration.load(new File(folder, "plugins/DevilSMP/config.yml"));
    }

    static List<String> sigils(Player player) {
        List<String> names = new ArrayList<>();
        for (ItemStack item : player.getInventory()) {
            // Only enchanted books count. A book with no display name adds null.
            if (item != null && item.getType() == Material.ENCHANTED_BOOK) names.add(ChatColor.stripColor(item.getItemMeta().getDisplayName()));
        }
        return names;
    }

    static List<String> messages(Player player) {
        return player.getMessages().stream().map(ChatColor::stripColor).toList();
    }

    /**
     * This throws if the player has received no message.
     */
    static String last(Player player) {
        List<String> messages = messages(player);
        return messages.get(messages.size() - 1);
    }
}
