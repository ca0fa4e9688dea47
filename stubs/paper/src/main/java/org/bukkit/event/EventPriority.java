/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.event;

/** Handlers run from LOWEST to MONITOR; MONITOR sees the final outcome. */
public enum EventPriority {
    LOWEST,
    LOW,
    NORMAL,
    HIGH,
    HIGHEST,
    MONITOR
}
