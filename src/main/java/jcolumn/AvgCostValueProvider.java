package jcolumn;

import jclient.OrderRow;

import jtable.jtsrow.RowValueProvider;

/**
 * Gives the average cost text of a row as the cell shows it: full, not for printing, on as many
 * lines as it needs.
 */
class AvgCostValueProvider implements RowValueProvider<OrderRow, String> {
    private final AvgCostColumn column;

    AvgCostValueProvider(AvgCostColumn column) {
        this.column = column;
    }

    @Override
    public String getValue(OrderRow row) {
        return AvgCostColumn.formatAveragePriceFor(column, row, false, false, true);
    }
}
