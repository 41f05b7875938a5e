package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The orders of the session by order id, with the listeners that hear when one is added,
 * changes or goes away, or when the whole list is cleared.
 */
public class OrderRegistry {

    private final Map<Long, Order> orders = new ConcurrentHashMap<>();
    private final List<OrderListener> listeners = new CopyOnWriteArrayList<>();

    /** Adds the order, or reports a change when it is already known. */
    public void add( Order order) {
        if ( order == null) {
            return;
        }
        boolean isNew = orders.put( order.getOrderId(), order) == null;
        for ( OrderListener l : listeners) {
            if ( isNew) {
                l.onOrderAdded( order);
            }
            l.onChange( order, isNew);
        }
    }

    /** Tells the listeners the order changed; fromServer when the server sent the change. */
    public void update( Order order, boolean fromServer) {
        if ( order == null || !orders.containsKey( order.getOrderId())) {
            add( order);
            return;
        }
        for ( OrderListener l : listeners) {
            l.onOrderEvent( order, fromServer);
            l.onChange( order, false);
        }
    }

    public void remove( Order order) {
        if ( order == null || orders.remove( order.getOrderId()) == null) {
            return;
        }
        for ( OrderListener l : listeners) {
            l.onOrderRemoved( order);
            l.onRemove( order);
        }
    }

    /** Forgets every order, e.g. when the session ends. */
    public void clear() {
        orders.clear();
        for ( OrderListener l : listeners) {
            l.onReset();
        }
    }

    /** The order with the id, or null when the session does not know it. */
    public Order findOrder( long orderId) {
        return orders.get( orderId);
    }

    public Order getOrder( long orderId) {
        return findOrder( orderId);
    }

    /** A snapshot of the session's orders. */
    public List<Order> getOrders() {
        return new ArrayList<>( orders.values());
    }

    public int size() {
        return orders.size();
    }

    public void addListener( OrderListener listener) {
        if ( listener != null && !listeners.contains( listener)) {
            listeners.add( listener);
        }
    }

    public void removeListener( OrderListener listener) {
        listeners.remove( listener);
    }
}
