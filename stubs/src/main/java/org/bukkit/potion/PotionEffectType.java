// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.potion;

public enum PotionEffectType {
    BLINDNESS, INVISIBILITY, RESISTANCE, SLOWNESS, SLOW_FALLING, SPEED, STRENGTH, WEAKNESS, WITHER
}
