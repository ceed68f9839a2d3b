// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitScheduler.Task task;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) { task = Bukkit.getScheduler().schedule(this, delay, period); }

    public void runTaskLater(JavaPlugin plugin, long delay) { task = Bukkit.getScheduler().schedule(this, delay, 0); }

    /**
     * Unscheduled: NullPointerException, not IllegalStateException.
     */
    public void cancel() { task.cancelled = true; }
}
