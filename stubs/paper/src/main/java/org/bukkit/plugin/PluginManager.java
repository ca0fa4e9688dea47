/* Stand-in for the Paper server API (org.bukkit), part of the stubs/paper host; not the real server. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

/** Knows which plugins are enabled and passes events to the registered handlers. */
public class PluginManager {

    private final Set<String> enabled = ConcurrentHashMap.newKeySet();
    private final Map<Plugin, List<Listener>> listeners = new ConcurrentHashMap<>();

    /** Host side: marks a plugin enabled or not. */
    public void setEnabled(String name, boolean on) {
        if (on) enabled.add(name); else enabled.remove(name);
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    /** Registers each @EventHandler method, found by its one Event parameter. */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.computeIfAbsent(plugin, p -> new CopyOnWriteArrayList<>()).add(listener);
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            try {
                HandlerList list = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                list.register(listener, method, handler.priority());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(plugin.getName() + ": " + method + " has no handler list", e);
            }
        }
    }

    /** Host side: a disabled plugin's listeners hear no more events. */
    public void unregisterListeners(Plugin plugin) {
        for (Listener listener : listeners.getOrDefault(plugin, List.of())) {
            HandlerList.unregisterAll(listener);
        }
        listeners.remove(plugin);
    }

    public void callEvent(Event event) {
        event.getHandlers().call(event);
    }
}
