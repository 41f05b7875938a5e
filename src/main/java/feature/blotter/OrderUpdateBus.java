package feature.blotter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;
import jclient.OrderListener;
import jclient.OrderRegistry;

/**
 * Passes the order changes of a session's registry to the blotter listeners attached to it, as
 * order updates. A listener receives them between attach and detach (or remove); attaching twice
 * has no effect. The bus listens to the registry only while some listener is attached.
 */
public class OrderUpdateBus {

    private final OrderRegistry registry;
    private final List<OrderListener> listeners = new CopyOnWriteArrayList<>();
    private final OrderListener relay = new OrderListener() {
        @Override
        public void onChange(Order order, boolean isNew) {
            for (OrderListener listener : listeners) {
                listener.onOrderUpdate(order);
            }
        }
    };
    private boolean listening;

    OrderUpdateBus(OrderRegistry registry) {
        this.registry = registry;
    }

    /** Starts passing order updates to the listener. */
    public synchronized void attach(OrderListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (!listening && !listeners.isEmpty() && registry != null) {
            registry.addListener(relay);
            listening = true;
        }
    }

    /** Stops passing order updates to the listener for now; it may attach again. */
    public synchronized void detach(OrderListener listener) {
        listeners.remove(listener);
        if (listening && listeners.isEmpty()) {
            registry.removeListener(relay);
            listening = false;
        }
    }

    /** The listener is done with the updates: it is taken off the bus. */
    public void remove(OrderListener listener) {
        detach(listener);
    }

    /** Whether the listener receives updates now. */
    public boolean isAttached(OrderListener listener) {
        return listeners.contains(listener);
    }
}
