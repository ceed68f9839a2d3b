// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static PluginManager pluginManager = new PluginManager();
    private static BukkitScheduler scheduler = new BukkitScheduler();

    public static void reset() {
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
    }

    public static PluginManager getPluginManager() { return pluginManager; }

    public static BukkitScheduler getScheduler() { return scheduler; }

    /**
     * Ignores the holder, unlike Bukkit, where the new inventory's getHolder returns it.
     */
    public static Inventory createInventory(Object holder, int size, String title) {
        return new Inventory(InventoryType.CHEST, size, title);
    }
}
