package jcolumn.model;

import jclient.Order;
import jclient.OrderRow;

/**
 * Finds the order a row's cell shows, when it is not simply the row's own order.
 */
public interface OrderLookup {

    /** The order for the row; the row may be null. */
    Order lookup(OrderRow row);
}
