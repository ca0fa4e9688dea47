/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
