package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

/**
 * Rule deciding whether a part of a composite cell shows for an order row. A rule overrides one
 * of the two methods; each defaults to the other.
 */
public interface ColumnFilter {

    /** True when the part shows for the row's order in the given table. */
    default boolean isVisible(CellContext<?> context, Order order, OrderRow row) {
        return matches(context, order, row);
    }

    default boolean matches(CellContext<?> context, Order order, OrderRow row) {
        return isVisible(context, order, row);
    }
}
