package altatec.chart;

import com.ib.jolt.util.log.LogWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import jclient.Contract2;
import jclient.record.Subscribable;

/**
 * Holds one subscription per contract, made by the factory. update keeps the subscriptions of
 * the given contracts, destroys the others and makes the missing ones; a new subscription is
 * started at once while the slot is subscribed. Contracts are told apart by conid.
 */
class SubscriptionSlot<T extends Subscribable> implements Subscribable {
    private final Function<Contract2, T> factory;
    private final Map<Integer, T> subscriptions = new LinkedHashMap<>();
    private boolean subscribed;
    private boolean destroyed;

    SubscriptionSlot(Function<Contract2, T> factory) {
        this.factory = factory;
    }

    /** Holds subscriptions for exactly these contracts; null drops them all. */
    void update(Collection<Contract2> contracts) {
        List<T> dropped = new ArrayList<>();
        List<T> created = new ArrayList<>();
        boolean start;
        synchronized (this) {
            if (destroyed) {
                return;
            }
            Set<Integer> wanted = new HashSet<>();
            if (contracts != null) {
                for (Contract2 contract : contracts) {
                    wanted.add(contract.getConid());
                }
            }
            subscriptions.entrySet().removeIf(entry -> {
                if (wanted.contains(entry.getKey())) {
                    return false;
                }
                dropped.add(entry.getValue());
                return true;
            });
            if (contracts != null) {
                for (Contract2 contract : contracts) {
                    if (!subscriptions.containsKey(contract.getConid())) {
                        T subscription = factory.apply(contract);
                        subscriptions.put(contract.getConid(), subscription);
                        created.add(subscription);
                    }
                }
            }
            start = subscribed;
        }
        dropped.forEach(Subscribable::destroy);
        if (start) {
            created.forEach(Subscribable::subscribe);
        }
        LogWriter.Debug(this, "update", "added", created.size(), "removed", dropped.size());
    }

    /** True while the slot holds a subscription for the contract. */
    synchronized boolean accepts(Contract2 contract) {
        return contract != null && subscriptions.containsKey(contract.getConid());
    }

    @Override
    public void subscribe() {
        for (T subscription : snapshot(true)) {
            subscription.subscribe();
        }
    }

    @Override
    public void desubscribe() {
        for (T subscription : snapshot(false)) {
            subscription.desubscribe();
        }
    }

    @Override
    public void destroy() {
        List<T> all;
        synchronized (this) {
            destroyed = true;
            subscribed = false;
            all = new ArrayList<>(subscriptions.values());
            subscriptions.clear();
        }
        all.forEach(Subscribable::destroy);
    }

    private synchronized List<T> snapshot(boolean subscribe) {
        subscribed = subscribe && !destroyed;
        return new ArrayList<>(subscriptions.values());
    }
}
