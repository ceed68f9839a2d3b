// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    static final class Task {
        final Runnable runnable;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(Runnable runnable, long nextRun, long period) {
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /**
     * Returns nothing, unlike Bukkit, which returns a BukkitTask handle for cancelling.
     */
    public void runTask(JavaPlugin plugin, Runnable task) { schedule(task, 0, 0); }

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) { schedule(task, delay, 0); }

    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            if (task.cancelled || task.nextRun > currentTick) continue;
            task.runnable.run();
            if (task.period > 0) task.nextRun += task.period;
            else task.cancelled = true;
        }
        tasks.removeIf(task -> task.cancelled);
    }
}
