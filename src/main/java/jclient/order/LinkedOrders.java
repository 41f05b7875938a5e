package jclient.order;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import jclient.Order;
import jclient.OrderFilter;

import jutils.Sink;

/**
 * The orders linked to an order: its attached orders, and among them the OCO ones that cancel one
 * another. Once the order is sent its links are sealed.
 */
public class LinkedOrders {
    private final Order owner;

    public LinkedOrders(Order owner) {
        this.owner = owner;
    }

    /** Visits each attached order. */
    public void visit(Consumer<Order> visitor) {
        for (Order child : owner.getChildren()) {
            visitor.accept(child);
        }
    }

    /** Visits each attached order marked OCO. */
    public void visitOco(Consumer<Order> visitor) {
        for (Order child : owner.getChildren()) {
            if (child.getAttributes().isOco()) {
                visitor.accept(child);
            }
        }
    }

    public void visitOco(Sink<Order> visitor) {
        visitOco((Consumer<Order>) visitor::accept);
    }

    public boolean hasLinked() {
        return !owner.getChildren().isEmpty();
    }

    /** The order was sent: its links no longer change. */
    public boolean isSealed() {
        return owner.isTransmitted();
    }

    /** The order has no attached orders. */
    public boolean isStandalone() {
        return owner.getChildren().isEmpty();
    }

    /** The attached orders the filter takes. */
    public List<Order> findWarningOrders(OrderFilter filter) {
        List<Order> result = new ArrayList<>();
        for (Order child : owner.getChildren()) {
            if (filter.comply(child)) {
                result.add(child);
            }
        }
        return result;
    }
}
