/*
 * Groups Subscribable members so that a single subscribe, desubscribe or destroy call reaches each
 * of them in the order they were added. The group is itself a Subscribable, so one group can be a
 * member of another. Members are held in a copy-on-write list, so each loop runs over a snapshot
 * and a member that changes the group during the loop does not disturb it.
 */
package jclient.record;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A group of market data subscriptions subscribed and desubscribed together.
 */
public class MarketState extends AbstractCollection<Subscribable> implements Subscribable {
    private final List<Subscribable> listeners = new CopyOnWriteArrayList<>();

    @Override
    public boolean add(Subscribable listener) {
        // A null or an already present member is refused with false, so each member is called once
        // per fan-out.
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    @Override
    public Iterator<Subscribable> iterator() {
        return listeners.iterator();
    }

    @Override
    public int size() {
        return listeners.size();
    }

    public void remove(Subscribable listener) {
        listeners.remove(listener);
    }

    @Override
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
        // The list is cleared only after the loop, so every member is destroyed before being
        // dropped.
        listeners.clear();
    }
}
