// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
