/* Stand-in for the Fabric loader and Fabric API, part of the stubs/fabric host; not the real ones. */
package net.fabricmc.fabric.api.event;

/** Listeners of one kind; invoker() calls them all, as the event's factory decided. */
public abstract class Event<T> {

    protected volatile T invoker;

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
