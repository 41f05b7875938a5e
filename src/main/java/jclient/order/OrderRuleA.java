package jclient.order;

import jclient.Order;

/**
 * Whether an order was placed attached to a given order: the given order is its parent.
 */
public class OrderRuleA {

    private final Order anchor;

    public OrderRuleA(Order anchor) {
        this.anchor = anchor;
    }

    public boolean comply(Order order) {
        return order != null && anchor != null && order.getParentOrder() == anchor;
    }
}
