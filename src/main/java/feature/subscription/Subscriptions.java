package feature.subscription;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * The session's data subscriptions: one per contract and kind, shared by everyone who asks for
 * it, with the listeners told when its data arrives.
 */
public class Subscriptions {
    /** The handle of no subscription. */
    public static final Subscription NONE = new Subscription(null, null);

    private final Map<String, Subscription> byKey = new ConcurrentHashMap<>();
    private final Map<Subscription, List<SubscriptionListener>> listeners = new ConcurrentHashMap<>();

    /** The subscription of the contract and kind, made on first request; NONE for an empty contract. */
    public Subscription subscribe(Contract2 contract, SubscriptionType type) {
        if (Contract2.isEmpty(contract)) {
            return NONE;
        }
        return byKey.computeIfAbsent(contract.getConid() + "/" + type, k -> new Subscription(contract, type));
    }

    /** Drops the subscription and its listeners. */
    public void unsubscribe(Object handle) {
        if (handle instanceof Subscription && handle != NONE) {
            Subscription s = (Subscription) handle;
            byKey.values().remove(s);
            listeners.remove(s);
        }
    }

    public void addListener(Object handle, SubscriptionListener listener) {
        if (handle instanceof Subscription && handle != NONE) {
            listeners.computeIfAbsent((Subscription) handle, k -> new CopyOnWriteArrayList<>()).add(listener);
        }
    }

    /** Removes the listener from every subscription it was added to. */
    public void removeListener(SubscriptionListener listener) {
        for (List<SubscriptionListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /** Tells the subscription's listeners that its data arrived. */
    public void notifyUpdate(Subscription subscription) {
        List<SubscriptionListener> list = listeners.get(subscription);
        if (list != null) {
            for (SubscriptionListener l : list) {
                l.onSubscriptionUpdate(subscription);
            }
        }
    }

    /** The subscriptions by the key they are kept under (contract id and kind). */
    public Map<Object, java.util.Set<Subscription>> getSubscriptionsByKey() {
        Map<Object, java.util.Set<Subscription>> result = new java.util.TreeMap<>();
        for (Map.Entry<String, Subscription> e : byKey.entrySet()) {
            result.computeIfAbsent(e.getKey(), k -> new java.util.LinkedHashSet<>()).add(e.getValue());
        }
        return result;
    }
}
