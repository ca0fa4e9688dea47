/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.event;

/** Each event class keeps its own HandlerList, returned here and by a static getHandlerList(). */
public abstract class Event {

    public abstract HandlerList getHandlers();
}
