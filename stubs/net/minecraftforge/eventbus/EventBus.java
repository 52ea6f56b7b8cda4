// Stand-in for Forge 1.16.5: delivers each posted event to the listeners of its type, in the order they were added.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Class<?>> types = new ArrayList<>();
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalArgumentException("Cannot resolve the event type of " + listener);
        }
        types.add(type);
        listeners.add((Consumer<Object>) listener);
    }

    /** Takes an object's subscriber methods; the objects given here have none. */
    @Override
    public void register(Object target) {
    }

    @Override
    public void post(Object event) {
        for (int i = 0; i < listeners.size(); i++) {
            if (types.get(i).isInstance(event)) listeners.get(i).accept(event);
        }
    }
}
