// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit;

public enum Particle {
    BLOCK, CAMPFIRE_SIGNAL_SMOKE, CRIT, DAMAGE_INDICATOR, ENCHANTED_HIT, EXPLOSION, FIREWORK, FLAME, LAVA, SMOKE, TOTEM_OF_UNDYING, WITCH
}
