package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.OrderRow;

/**
 * Sorts rows by the side of their orders, in the order of the side codes; rows without an order
 * come last.
 */
class SideComparator implements Comparator<OrderRow> {

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        Order order1 = row1 != null && row1.isOrderRow() ? row1.getOrder() : null;
        Order order2 = row2 != null && row2.isOrderRow() ? row2.getOrder() : null;
        if (order1 == null || order2 == null) {
            return order1 == order2 ? 0 : (order1 == null ? 1 : -1);
        }
        return Character.compare(order1.getSide(), order2.getSide());
    }
}
