// Stand-in for the embedded browser library, which no registry serves: it holds what the program sets
// and tells its observers, but renders and loads nothing.
package com.teamdev.jxbrowser.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the callbacks set by type and the observers of each event type. */
public class Observable {
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    private final Map<Class<?>, List<Observer<?>>> observers = new ConcurrentHashMap<>();

    public <C> void set(Class<C> type, C callback) {
        callbacks.put(type, callback);
    }

    public void remove(Class<?> type) {
        callbacks.remove(type);
    }

    public <C> java.util.Optional<C> get(Class<C> type) {
        return java.util.Optional.ofNullable(type.cast(callbacks.get(type)));
    }

    public <E> Subscription on(Class<E> type, Observer<E> observer) {
        List<Observer<?>> list = observers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
        list.add(observer);
        return new Subscription(() -> list.remove(observer));
    }

    /** Tells every observer of the event's type. */
    @SuppressWarnings("unchecked")
    protected <E> void fire(Class<E> type, E event) {
        for (Observer<?> observer : observers.getOrDefault(type, List.of())) {
            ((Observer<E>) observer).on(event);
        }
    }
}
