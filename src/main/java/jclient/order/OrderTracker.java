package jclient.order;

import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Order;

/**
 * Follows one order once it is live at the server: listeners hear of every change of the order,
 * status listeners of every change of its status.
 */
public class OrderTracker {

    /** Told when the tracked order changed. */
    public interface Listener {
        void onOrderChanged(Order order);
    }

    /** Told when the status of the tracked order changed. */
    public interface StatusListener {
        void onStatusChanged(Order order, Order.Status previous, Order.Status current);
    }

    private final Order order;
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Set<StatusListener> statusListeners = new CopyOnWriteArraySet<>();
    private final Observer observer = (o, arg) -> onChanged();
    private volatile Order.Status lastStatus;
    private boolean observing;

    public OrderTracker(Order order) {
        this.order = order;
        this.lastStatus = order.getStatus();
    }

    public Order getOrder() {
        return order;
    }

    /** Whether the order is live at the server, so its changes come from there. */
    public boolean isTracking() {
        return order.isLive();
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
            observe();
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
        release();
    }

    public void addStatusListener(StatusListener listener) {
        if (listener != null) {
            statusListeners.add(listener);
            observe();
        }
    }

    public void removeStatusListener(StatusListener listener) {
        statusListeners.remove(listener);
        release();
    }

    private synchronized void observe() {
        if (!observing) {
            observing = true;
            lastStatus = order.getStatus();
            order.addOrderObserver(observer);
        }
    }

    private synchronized void release() {
        if (observing && listeners.isEmpty() && statusListeners.isEmpty()) {
            observing = false;
            order.removeOrderObserver(observer);
        }
    }

    private void onChanged() {
        for (Listener l : listeners) {
            l.onOrderChanged(order);
        }
        Order.Status previous = lastStatus;
        Order.Status current = order.getStatus();
        if (previous != current) {
            lastStatus = current;
            for (StatusListener l : statusListeners) {
                l.onStatusChanged(order, previous, current);
            }
        }
    }
}
