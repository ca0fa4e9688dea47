/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.scheduler;

public interface BukkitTask {

    void cancel();
}
