// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.event;

public interface Listener {
}
