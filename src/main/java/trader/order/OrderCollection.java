package trader.order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import jclient.Order;

/**
 * An ordered list of orders without repeats, in the order they were added.
 */
public class OrderCollection implements Iterable<Order> {

    private final List<Order> orders = new ArrayList<>();

    /** Adds the order at the end unless it is already held; returns whether it was added. */
    public synchronized boolean add(Order order) {
        if (order == null || orders.contains(order)) {
            return false;
        }
        return orders.add(order);
    }

    public synchronized boolean remove(Order order) {
        return orders.remove(order);
    }

    public synchronized void clear() {
        orders.clear();
    }

    public synchronized int size() {
        return orders.size();
    }

    public synchronized boolean isEmpty() {
        return orders.isEmpty();
    }

    public synchronized boolean contains(Order order) {
        return orders.contains(order);
    }

    /** The order at the index; null past the end. */
    public synchronized Order getOrder(int index) {
        return index >= 0 && index < orders.size() ? orders.get(index) : null;
    }

    /**
     * The order at the index when the collection holds at least count orders, null otherwise; so
     * findOrder(1, 0) is the first order if there is one.
     */
    public synchronized Order findOrder(int count, int index) {
        return orders.size() >= Math.max(count, index + 1) ? getOrder(index) : null;
    }

    /** The order with the id; null when none is held. */
    public synchronized Order findById(int id) {
        for (Order order : orders) {
            if (order.getId() == id) {
                return order;
            }
        }
        return null;
    }

    /** Same as add; returns whether the order was added. */
    public boolean addOrder(Order order) {
        return add(order);
    }

    /** Same as contains. */
    public boolean containsOrder(Order order) {
        return contains(order);
    }

    /** Same as toList: a snapshot of the orders, in order. */
    public List<Order> getOrders() {
        return toList();
    }

    /** A snapshot of the orders, in order. */
    public synchronized List<Order> toList() {
        return Collections.unmodifiableList(new ArrayList<>(orders));
    }

    @Override
    public Iterator<Order> iterator() {
        return toList().iterator();
    }
}
