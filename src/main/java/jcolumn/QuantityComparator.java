/*
 * Orders rows by their orders' quantities as Fractions. Rows that are not order rows, have no
 * order, or have no set quantity sort after all others and tie among themselves. The column is
 * kept only to name the comparator in toString.
 */
package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;

/**
 * Sorts a quantity column by the quantities of the rows' orders, smallest first; rows without
 * an order or a quantity come last.
 */
class QuantityComparator implements Comparator<OrderRow> {
    private final QuantityColumn column;

    QuantityComparator(QuantityColumn column) {
        this.column = column;
    }

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        Fraction quantity1 = quantityOf(row1);
        Fraction quantity2 = quantityOf(row2);
        if (quantity1 == null || quantity2 == null) {
            // Both missing gives 0; only the first missing gives 1, which puts it after the
            // second. For example, (null, 5) gives 1 and (5, null) gives -1.
            return quantity1 == quantity2 ? 0 : (quantity1 == null ? 1 : -1);
        }
        return quantity1.compareTo(quantity2);
    }

    private static Fraction quantityOf(OrderRow row) {
        if (row == null || !row.isOrderRow()) {
            return null;
        }
        Order order = row.getOrder();
        Fraction quantity = order == null ? null : order.getQuantity();
        return quantity == null || !quantity.hasValue() ? null : quantity;
    }

    @Override
    public String toString() {
        return "QuantityComparator[" + column.getColumnId() + "]";
    }
}
