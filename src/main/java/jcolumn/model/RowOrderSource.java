package jcolumn.model;

import jclient.Order;
import jclient.OrderRow;

/**
 * Gives the order behind a row, so a quantity mode can format the row's order.
 */
public interface RowOrderSource {

    /** The order the row shows. */
    Order orderOf(OrderRow row);
}
