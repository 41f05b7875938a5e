package jcolumn;

import jclient.OrderRow;

import jtable.basic.TableView;

/**
 * Selects a row again a moment after an earlier attempt, when the row had not yet reached the
 * table.
 */
class ScheduledSelection implements Runnable {
    private final OrderColumn column;
    private final TableView table;
    private final OrderRow row;

    ScheduledSelection(OrderColumn column, TableView table, OrderRow row) {
        this.column = column;
        this.table = table;
        this.row = row;
    }

    @Override
    public void run() {
        int index = table.getRowModel().indexOf(row);
        if (index >= 0 && !table.isRowSelected(index)) {
            table.setRowSelected(row, true, false);
        }
    }

    @Override
    public String toString() {
        return "ScheduledSelection[" + column.getColumnId() + ", " + row + "]";
    }
}
