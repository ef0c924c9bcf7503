package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the Bukkit API: runs tasks on its own threads, a tick being 50 ms.
 */
public class BukkitScheduler {

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2, task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        executor.execute(task);
    }

    public void runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The task runs on a scheduler thread here, not on the main thread as in Bukkit.
        executor.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets running tasks finish, for a few seconds at most, and drops the delayed ones.
     */
    public void shutdown() throws InterruptedException {
        executor.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        executor.shutdown();
        executor.awaitTermination(5, TimeUnit.SECONDS);
    }
}
