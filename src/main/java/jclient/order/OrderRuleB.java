package jclient.order;

import jclient.Order;

/**
 * Whether an order hangs further down from a given order: one of its parent's ancestors is the
 * given order (an order attached to an attached order).
 */
public class OrderRuleB {

    private final Order anchor;

    public OrderRuleB(Order anchor) {
        this.anchor = anchor;
    }

    public boolean comply(Order order) {
        if (order == null || anchor == null || order.getParentOrder() == null) {
            return false;
        }
        for (Order o = order.getParentOrder().getParentOrder(); o != null; o = o.getParentOrder()) {
            if (o == anchor) {
                return true;
            }
        }
        return false;
    }
}
