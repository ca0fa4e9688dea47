/* Stand-in for the Fabric loader and Fabric API, part of the stubs/fabric host; not the real ones. */
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class EventFactory {

    private static final List<ArrayBacked<?>> EVENTS = new CopyOnWriteArrayList<>();

    private EventFactory() {
    }

    /** An event whose invoker is made by invokerFactory from the array of listeners. */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        ArrayBacked<T> event = new ArrayBacked<>(type, invokerFactory);
        EVENTS.add(event);
        return event;
    }

    /** Host side: a stopped server's listeners are dropped, as its process would end. */
    public static void clearAll() {
        for (ArrayBacked<?> event : EVENTS) event.clear();
    }

    private static final class ArrayBacked<T> extends Event<T> {
        private final Class<? super T> type;
        private final Function<T[], T> invokerFactory;
        private T[] listeners;

        ArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
            this.type = type;
            this.invokerFactory = invokerFactory;
            clear();
        }

        @SuppressWarnings("unchecked")
        synchronized void clear() {
            listeners = (T[]) Array.newInstance(type, 0);
            invoker = invokerFactory.apply(listeners);
        }

        @Override
        public synchronized void register(T listener) {
            T[] more = java.util.Arrays.copyOf(listeners, listeners.length + 1);
            more[listeners.length] = listener;
            listeners = more;
            invoker = invokerFactory.apply(listeners);
        }
    }
}
