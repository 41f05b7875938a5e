package com.ib.chart.timesales;

/**
 * Work a time and sales model applies to its rows: adding, updating or flagging them. The
 * handler keeps the row it handled last.
 */
abstract class ClearingHandler {

    private Row row;

    /**
     * Applies the handler to the model's rows.
     *
     * @param notify whether the table is told of each change
     */
    abstract void apply(ControlFlags model, boolean notify);

    /** The row handled last; null when the handler handled none. */
    Row getRow() {
        return row;
    }

    protected void setRow(Row row) {
        this.row = row;
    }
}
