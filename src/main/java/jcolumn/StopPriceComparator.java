package jcolumn;

import java.util.Comparator;

import jclient.Order;
import jclient.TableRow;

/**
 * Sorts the stop price column by the stop price of the rows' orders, lowest first; rows without
 * an order or a stop price come last.
 */
class StopPriceComparator implements Comparator<TableRow> {

    private final StopPriceColumn column;

    StopPriceComparator(StopPriceColumn column) {
        this.column = column;
    }

    @Override
    public int compare(TableRow row1, TableRow row2) {
        double price1 = stopOf(row1);
        double price2 = stopOf(row2);
        boolean missing1 = Double.isNaN(price1) || price1 == Double.MAX_VALUE;
        boolean missing2 = Double.isNaN(price2) || price2 == Double.MAX_VALUE;
        if (missing1 || missing2) {
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return Double.compare(price1, price2);
    }

    /** The stop price of the row's order as the column resolves it; NaN for a row without an order. */
    private double stopOf(TableRow row) {
        Order order = row == null ? null : column.resolveData(row);
        return Order.isUndefined(order) ? Double.NaN : order.getStopPrice();
    }
}
