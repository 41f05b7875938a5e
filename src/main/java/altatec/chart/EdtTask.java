package altatec.chart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.swing.SwingUtilities;

import jclient.record.Subscribable;

import twslaunch.jutils.EdtExecutor;
import twslaunch.jutils.ThreadChecks;

/**
 * Holds one subscription per key, made by the factory, and changes them only on the EDT: update
 * posts the change there when called from another thread. Keys no longer listed are destroyed,
 * new ones are made and started at once while the task is subscribed.
 */
class EdtTask<K, V extends Subscribable> implements Subscribable {
    private final Function<K, V> factory;
    private final Map<K, V> subscriptions = new LinkedHashMap<>();
    private boolean subscribed;
    private boolean destroyed;

    EdtTask(Function<K, V> factory) {
        this.factory = factory;
    }

    /** Holds subscriptions for exactly these keys; null drops them all. */
    void update(Collection<K> keys) {
        List<K> copy = keys == null ? null : new ArrayList<>(keys);
        if (SwingUtilities.isEventDispatchThread()) {
            apply(copy);
        } else {
            EdtExecutor.execute(() -> apply(copy));
        }
    }

    private void apply(List<K> keys) {
        if (destroyed) {
            return;
        }
        Set<K> wanted = keys == null ? new LinkedHashSet<>() : new LinkedHashSet<>(keys);
        subscriptions.entrySet().removeIf(entry -> {
            if (wanted.contains(entry.getKey())) {
                return false;
            }
            entry.getValue().destroy();
            return true;
        });
        for (K key : wanted) {
            if (!subscriptions.containsKey(key)) {
                V subscription = factory.apply(key);
                subscriptions.put(key, subscription);
                if (subscribed) {
                    subscription.subscribe();
                }
            }
        }
    }

    @Override
    public void subscribe() {
        ThreadChecks.require(SwingUtilities.isEventDispatchThread());
        if (destroyed) {
            return;
        }
        subscribed = true;
        subscriptions.values().forEach(Subscribable::subscribe);
    }

    @Override
    public void desubscribe() {
        ThreadChecks.require(SwingUtilities.isEventDispatchThread());
        subscribed = false;
        subscriptions.values().forEach(Subscribable::desubscribe);
    }

    /** Destroys every subscription; later updates do nothing. */
    @Override
    public void destroy() {
        Runnable teardown = () -> {
            destroyed = true;
            subscribed = false;
            subscriptions.values().forEach(Subscribable::destroy);
            subscriptions.clear();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            teardown.run();
        } else {
            EdtExecutor.execute(teardown);
        }
    }
}
