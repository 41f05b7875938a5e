package feature.blotter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Order;

/** A ticket of a blotter: the ticket's own order and the orders routed from it. */
public class OrderTicket {

    private final Order order;
    private final List<Order> children = new CopyOnWriteArrayList<>();

    public OrderTicket(Order order) {
        this.order = order;
    }

    /** The ticket's own order. */
    public Order getOrder() {
        return order;
    }

    /** The orders routed from the ticket, in the order they were added. */
    public List<Order> getChildren() {
        return new ArrayList<>(children);
    }

    public void addChild(Order child) {
        if (child != null && child != order && !children.contains(child)) {
            children.add(child);
        }
    }

    public void removeChild(Order child) {
        children.remove(child);
    }

    /** Whether the order is the ticket's or one routed from it. */
    public boolean contains(Order o) {
        return o != null && (o == order || children.contains(o));
    }
}
