/*
 * Keeps a view's orders in a copy-on-write list and runs each Runnable listener on the caller's
 * thread after add, clear, setOrders, or a remove that found its order.
 */
package jclient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The orders a view shows, in order; listeners are told after each change.
 */
public class OrderList {

    /**
     * Copy-on-write lets get, size and iteration run while another thread writes, with no
     * ConcurrentModificationException; each write copies the array.
     */
    private final List<Order> orders = new CopyOnWriteArrayList<>();
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public OrderList() {
    }

    public OrderList(List<Order> orders) {
        this.orders.addAll(orders);
    }

    public void add(Order order) {
        orders.add(order);
        fireChanged();
    }

    public boolean remove(Order order) {
        // Only the first equal order goes, since add allows duplicates; listeners do not run when
        // nothing was removed.
        boolean removed = orders.remove(order);
        if (removed) {
            fireChanged();
        }
        return removed;
    }

    /** Replaces the orders with the given ones. */
    public void setOrders(List<Order> newOrders) {
        // A reader between clear and addAll sees an empty list, but listeners run once, after
        // both.
        orders.clear();
        orders.addAll(newOrders);
        fireChanged();
    }

    public void clear() {
        orders.clear();
        fireChanged();
    }

    public Order get(int index) {
        return orders.get(index);
    }

    public int size() {
        return orders.size();
    }

    public boolean isEmpty() {
        return orders.isEmpty();
    }

    public boolean contains(Order order) {
        return orders.contains(order);
    }

    /** A copy of the orders. */
    public List<Order> getOrders() {
        return Collections.unmodifiableList(new ArrayList<>(orders));
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        // Iteration uses a snapshot, so a listener may remove itself while running.
        for (Runnable l : listeners) {
            l.run();
        }
    }
}
