// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.event;

/**
 * All events are cancellable here; Bukkit needs Cancellable.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
