package feature.spreadbuilder;

import java.util.ArrayList;
import java.util.List;

import jclient.Order;

/**
 * Follows the orders a spread builder placed while it runs: tracked orders are kept until the
 * tracker is reset; a stopped tracker takes no new orders.
 */
public class OrderTracker {

    private final List<Order> orders = new ArrayList<>();
    private boolean running = true;

    /** Keeps the order, unless the tracker is stopped or already has it. */
    public synchronized void track(Order order) {
        if (running && order != null && !orders.contains(order)) {
            orders.add(order);
        }
    }

    /**
     * Takes the latest state of an order: it replaces the tracked order of the same id, or is
     * tracked as a new one.
     */
    public synchronized void apply(Order order) {
        if (order == null) {
            return;
        }
        for (int i = 0; i < orders.size(); i++) {
            if (orders.get(i).getId() == order.getId()) {
                orders.set(i, order);
                return;
            }
        }
        track(order);
    }

    /** Stops taking new orders. */
    public synchronized void stop() {
        running = false;
    }

    /** Forgets the tracked orders and takes new ones again. */
    public synchronized void reset() {
        orders.clear();
        running = true;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /** The tracked orders, oldest first. */
    public synchronized List<Order> getOrders() {
        return new ArrayList<>(orders);
    }
}
