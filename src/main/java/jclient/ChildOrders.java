package jclient;

import java.util.Collections;
import java.util.List;

import jclient.order.OrderRole;

import jutils.Sink;

/**
 * The orders attached to a parent order, in the order they were attached.
 */
public class ChildOrders {
    private final List<Order> children;

    public ChildOrders(List<Order> children) {
        this.children = children == null ? Collections.emptyList() : children;
    }

    /** Hands each direct child to the sink. */
    public void forEach(Sink<Order> sink) {
        for (Order child : children) {
            sink.accept(child);
        }
    }

    /** Hands the children of each child, and their children in turn, to the sink. */
    public void forEachDescendant(Sink<Order> sink) {
        for (Order child : children) {
            ChildOrders grandChildren = child.getChildOrders();
            grandChildren.forEach(sink);
            grandChildren.forEachDescendant(sink);
        }
    }

    /** True when a child plays the role. */
    public boolean contains(OrderRole role) {
        if (role == OrderRole.HEDGE_LEG) {
            for (Order child : children) {
                if (child.isHedgeOrder()) {
                    return true;
                }
            }
        }
        return false;
    }

    public int size() {
        return children.size();
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }
}
