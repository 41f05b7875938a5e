/*
 * Orders rows by limit price for a price column: compare reads each row's price through priceOf,
 * which gives Double.MAX_VALUE for a row without an order.
 */
package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.sort.SortContext;

/**
 * Sorts a price column by the limit prices of the rows' orders, lowest first; rows without an
 * order or a price come last.
 */
class LimitPriceComparator implements Comparator<OrderRow> {
    private final PriceColumn column;
    private final SortContext context;

    LimitPriceComparator(PriceColumn column, SortContext context) {
        this.column = column;
        this.context = context;
    }

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        double price1 = priceOf(row1);
        double price2 = priceOf(row2);
        // A price counts as missing for that MAX_VALUE marker or for an order whose limit is NaN.
        boolean missing1 = price1 == Double.MAX_VALUE || Double.isNaN(price1);
        boolean missing2 = price2 == Double.MAX_VALUE || Double.isNaN(price2);
        if (missing1 || missing2) {
            // Two missing prices tie, and a missing one sorts after any real price: 5.0 against a
            // missing price gives -1.
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return Double.compare(price1, price2);
    }

    private static double priceOf(OrderRow row) {
        Order order = row != null && row.isOrderRow() ? row.getOrder() : null;
        return order == null ? Double.MAX_VALUE : order.getLimitPrice();
    }

    @Override
    public String toString() {
        return "LimitPriceComparator[" + column.getColumnId() + ", " + context + "]";
    }
}
