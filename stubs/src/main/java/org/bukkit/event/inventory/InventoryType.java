// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, BARREL, SHULKER_BOX, ENDER_CHEST, PLAYER
}
