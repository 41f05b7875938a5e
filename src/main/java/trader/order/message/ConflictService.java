package trader.order.message;

import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Order;

import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;

/**
 * Watches orders for conflicts with their presets on behalf of a subscriber key (for instance one
 * confirmation dialog): each subscriber is told whenever the conflicts of its order change, and
 * its subscription ends with unsubscribe.
 */
public class ConflictService {

    /** Told when the conflicts of a watched order changed. */
    public interface Listener {
        void onConflictsChanged(Order order, boolean hasConflicts, boolean blocking);
    }

    private static final class Subscription {
        final Order order;
        final Listener listener;
        final Observer observer;
        boolean conflicts;
        boolean blocking;

        Subscription(Order order, Listener listener, Observer observer) {
            this.order = order;
            this.listener = listener;
            this.observer = observer;
        }
    }

    private final Map<String, Subscription> subscriptions = new ConcurrentHashMap<>();

    /** Watches the order for the key, replacing what the key watched before. */
    public void subscribe(Order order, String key, Listener listener) {
        if (order == null || key == null || listener == null) {
            return;
        }
        unsubscribe(key);
        Subscription[] holder = new Subscription[1];
        Observer observer = (o, arg) -> update(holder[0]);
        Subscription s = new Subscription(order, listener, observer);
        holder[0] = s;
        s.conflicts = order.hasConflict(ConflictSeverity.ANY);
        s.blocking = order.hasConflict(ConflictSeverity.ANY_BLOCKING);
        subscriptions.put(key, s);
        order.addOrderObserver(observer);
    }

    /** Ends the key's subscription. */
    public void unsubscribe(String key) {
        Subscription s = key == null ? null : subscriptions.remove(key);
        if (s != null) {
            s.order.removeOrderObserver(s.observer);
        }
    }

    public boolean isSubscribed(String key) {
        return key != null && subscriptions.containsKey(key);
    }

    private void update(Subscription s) {
        if (s == null) {
            return;
        }
        boolean conflicts = s.order.hasConflict(ConflictSeverity.ANY);
        boolean blocking = s.order.hasConflict(ConflictSeverity.ANY_BLOCKING);
        if (conflicts != s.conflicts || blocking != s.blocking) {
            s.conflicts = conflicts;
            s.blocking = blocking;
            s.listener.onConflictsChanged(s.order, conflicts, blocking);
        }
    }
}
