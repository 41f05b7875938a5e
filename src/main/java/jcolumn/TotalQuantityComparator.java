package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.OrderRow;

import talnozo.Fraction;

/**
 * Sorts the total quantity column by the total quantities of the rows' orders, smallest first;
 * rows without an order or a quantity come last.
 */
class TotalQuantityComparator implements Comparator<OrderRow> {
    private final TotalQuantityColumn column;

    TotalQuantityComparator(TotalQuantityColumn column) {
        this.column = column;
    }

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        Fraction total1 = totalOf(row1);
        Fraction total2 = totalOf(row2);
        if (total1 == null || total2 == null) {
            return total1 == total2 ? 0 : (total1 == null ? 1 : -1);
        }
        return total1.compareTo(total2);
    }

    private static Fraction totalOf(OrderRow row) {
        Order order = row != null && row.isOrderRow() ? row.getOrder() : null;
        Fraction total = order == null ? null : order.getTotalQuantity();
        return total == null || !total.hasValue() ? null : total;
    }

    @Override
    public String toString() {
        return "TotalQuantityComparator[" + column.getColumnId() + "]";
    }
}
