package jcolumn;

import java.util.Comparator;

import jclient.OrderRow;

/**
 * Sorts the execution price column by the prices the rows' orders were executed at, lowest
 * first; rows without an order or a price come last.
 */
class ExecutionPriceComparator implements Comparator<OrderRow> {
    private final ExecutionPriceColumn column;

    ExecutionPriceComparator(ExecutionPriceColumn column) {
        this.column = column;
    }

    @Override
    public int compare(OrderRow row1, OrderRow row2) {
        double price1 = priceOf(row1);
        double price2 = priceOf(row2);
        boolean missing1 = price1 == Double.MAX_VALUE || Double.isNaN(price1);
        boolean missing2 = price2 == Double.MAX_VALUE || Double.isNaN(price2);
        if (missing1 || missing2) {
            return missing1 == missing2 ? 0 : (missing1 ? 1 : -1);
        }
        return Double.compare(price1, price2);
    }

    /** The execution price the column shows for the row, read back as a number. */
    private double priceOf(OrderRow row) {
        if (row == null || !row.isOrderRow()) {
            return Double.MAX_VALUE;
        }
        Object text = column.extractValue(row);
        if (text == null) {
            return Double.MAX_VALUE;
        }
        try {
            return Double.parseDouble(text.toString().replace(",", "").trim());
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    @Override
    public String toString() {
        return "ExecutionPriceComparator[" + column.getColumnId() + "]";
    }
}
