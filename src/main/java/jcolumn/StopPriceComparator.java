package jcolumn;

import jclient.Order;
import jclient.TableRow;

/**
 * Sorts the stop price column by the stop price of the rows' orders, lowest first; rows without
 * an order or a stop price come last.
 */
class StopPriceComparator extends PriceComparator {

    private final StopPriceColumn column;

    StopPriceComparator(StopPriceColumn column) {
        this.column = column;
    }

    /** The stop price of the row's order as the column resolves it; NaN for a row without an order. */
    @Override
    double priceOf(TableRow row) {
        Order order = row == null ? null : column.resolveData(row);
        return Order.isUndefined(order) ? Double.NaN : order.getStopPrice();
    }
}
