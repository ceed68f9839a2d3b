// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.enchantments;

public enum Enchantment {
    BINDING_CURSE
}
