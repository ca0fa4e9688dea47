/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.scheduler;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Ticks are 50 ms. Async tasks run on worker threads; sync tasks wait for the next tick of the
 * server's main thread (the host's console loop), which runs them in order.
 */
public class BukkitScheduler {

    private static final long TICK_MS = 50;

    private final ScheduledExecutorService workers = Executors.newScheduledThreadPool(2, r -> {
        Thread t = new Thread(r, "Server async worker");
        t.setDaemon(true);
        return t;
    });
    private final ConcurrentLinkedQueue<Runnable> mainThread = new ConcurrentLinkedQueue<>();

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        boolean[] cancelled = {false};
        mainThread.add(() -> {
            if (!cancelled[0]) task.run();
        });
        return () -> cancelled[0] = true;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Future<?> f = workers.submit(guard(plugin, task));
        return () -> f.cancel(false);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delayTicks, long periodTicks) {
        Future<?> f = workers.scheduleAtFixedRate(guard(plugin, task),
                delayTicks * TICK_MS, periodTicks * TICK_MS, TimeUnit.MILLISECONDS);
        return () -> f.cancel(false);
    }

    /** Host side: one tick of the main thread runs the sync tasks queued so far. */
    public void tick() {
        for (Runnable r; (r = mainThread.poll()) != null; ) {
            r.run();
        }
    }

    /** Host side: stops the worker threads at shutdown. */
    public void shutdown() {
        workers.shutdownNow();
    }

    private static Runnable guard(Plugin plugin, Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                Logger.getLogger("Server").warning("Task of " + plugin.getName() + " failed: " + t);
            }
        };
    }
}
