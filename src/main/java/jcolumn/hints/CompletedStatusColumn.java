package jcolumn.hints;

import jclient.Order;

/**
 * The hint for orders that are done: an order that ended with part of its size executed and the
 * rest left unfilled carries a mark.
 */
public class CompletedStatusColumn {

    /**
     * True for an order that is done (filled, cancelled, rejected or inactive) after some
     * executions without its whole size filled.
     */
    public static boolean isUnderlined(Order order) {
        if (Order.isMissing(order)) {
            return false;
        }
        return order.getOrderState().isDone()
                && order.hasExecutions()
                && !order.getFillState().isComplete();
    }
}
