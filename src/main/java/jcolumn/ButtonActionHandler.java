package jcolumn;

import java.util.Set;

import jclient.OrderRow;

import jtable.basic.CellContext;

import trader.extendedentry.EntrySource;

/**
 * The columns the additional parameters popup of a row's plus button offers: those the column
 * requires for the row, expanded with the order reference and cash quantity.
 */
final class ButtonActionHandler implements EntrySource {
    private final AdditionalParametersColumn column;
    private final CellContext context;
    private final OrderRow row;

    ButtonActionHandler(AdditionalParametersColumn column, CellContext context, OrderRow row) {
        this.column = column;
        this.context = context;
        this.row = row;
    }

    /** Worked out on every call, so the popup follows the row's current attributes. */
    @Override
    public Set<Column> getColumns() {
        return column.getRequiredColumns(context, row, true);
    }
}
