// Stand-in for Forge EventBus's bus: static @SubscribeEvent methods and typed lambdas, by priority, with cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(EventPriority priority, Class<?> type, boolean receiveCanceled, Consumer<Event> body) {}

    private final List<Listener> listeners = new ArrayList<>();

    /** Registers the static @SubscribeEvent methods of a class (Forge's register(Class)). */
    @Override
    public void register(Object target) {
        Class<?> owner = target instanceof Class<?> c ? c : target.getClass();
        for (Method method : owner.getDeclaredMethods()) {
            SubscribeEvent sub = method.getAnnotation(SubscribeEvent.class);
            // A @SubscribeEvent method without exactly one parameter is skipped silently here,
            // whereas Forge's bus throws IllegalArgumentException for it.
            if (sub == null || method.getParameterCount() != 1) continue;
            if (!Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but its parameter is not an Event");
            }
            boolean isStatic = Modifier.isStatic(method.getModifiers());
            if (target instanceof Class<?> != isStatic) continue;
            method.setAccessible(true);
            Object receiver = isStatic ? null : target;
            add(new Listener(sub.priority(), method.getParameterTypes()[0], sub.receiveCanceled(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (cause instanceof RuntimeException re) throw re;
                    if (cause instanceof Error err) throw err;
                    throw new RuntimeException(cause);
                }
            }));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(type)) {
            throw new IllegalStateException("Cannot resolve the event type of " + consumer);
        }
        addTyped(EventPriority.NORMAL, type, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Class<T> eventType, Consumer<T> consumer) {
        addTyped(priority, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void addTyped(EventPriority priority, Class<?> type, Consumer<?> consumer) {
        add(new Listener(priority, type, false, (Consumer<Event>) consumer));
    }

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        // A stable sort keeps registration order within one priority.
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** Posts the event; returns true when it ended canceled. */
    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener listener : snapshot) {
            if (!listener.type().isInstance(event)) continue;
            if (event.isCanceled() && !listener.receiveCanceled()) continue;
            listener.body().accept(event);
        }
        return event.isCancelable() && event.isCanceled();
    }
}
