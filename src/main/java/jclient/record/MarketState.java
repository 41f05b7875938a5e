package jclient.record;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A group of market data subscriptions subscribed and desubscribed together.
 */
public class MarketState implements Subscribable {
    private final List<Subscribable> listeners = new CopyOnWriteArrayList<>();

    public void add(Subscribable listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(Subscribable listener) {
        listeners.remove(listener);
    }

    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    @Override
    public void subscribe() {
        for (Subscribable l : listeners) {
            l.subscribe();
        }
    }

    @Override
    public void desubscribe() {
        for (Subscribable l : listeners) {
            l.desubscribe();
        }
    }

    /** Ends every subscription of the group and forgets them. */
    @Override
    public void destroy() {
        for (Subscribable l : listeners) {
            l.destroy();
        }
        listeners.clear();
    }
}
