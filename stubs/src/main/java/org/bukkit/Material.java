// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit;

public enum Material {
    ENCHANTED_BOOK, ECHO_SHARD, DEEPSLATE, WIND_CHARGE;

    public int getMaxStackSize() { return this == ENCHANTED_BOOK ? 1 : 64; }

    /**
     * Returns the enum, not Bukkit's BlockData.
     */
    public Object createBlockData() { return this; }
}
