package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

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
        return accepts(context, order, row);
    }

    /** Same test for any table row; rows that are not order rows are tested without a row. */
    default boolean accepts(CellContext<?> context, Order order, TableRow row) {
        return isVisible(context, order, row instanceof OrderRow ? (OrderRow) row : null);
    }
}
