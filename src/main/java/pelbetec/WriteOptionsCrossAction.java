package pelbetec;

import jclient.Order;

/**
 * Opens a cross ticket that writes options against an order: the cross ticket action, offered
 * for the orders of option contracts that are not finished.
 */
public class WriteOptionsCrossAction extends CreateCrossTicketAction {

    /** An order of an option contract that is not finished. */
    public static boolean isApplicable(Order order) {
        return !Order.isEmpty(order) && order.isOption() && !order.isFinal();
    }
}
