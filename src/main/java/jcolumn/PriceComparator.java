package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.TableRow;

/**
 * Sorts the price columns by the price of the rows' orders, lowest first; rows without an order
 * or a price come last.
 */
class PriceComparator implements Comparator<TableRow> {

    @Override
    public int compare(TableRow row1, TableRow row2) {
        double price1 = priceOf(row1);
        double price2 = priceOf(row2);
        boolean missing1 = Double.isNaN(price1) || price1 == Double.MAX_VALUE;
        boolean missing2 = Double.isNaN(price2) || price2 == Double.MAX_VALUE;
        if (missing1 || missing2) {
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return Double.compare(price1, price2);
    }

    /** The order's price: its limit price, else its stop price; NaN for a row without an order. */
    double priceOf(TableRow row) {
        Order order = row == null ? null : row.getOrder();
        return Order.isUndefined(order) ? Double.NaN : order.getPrice();
    }
}
