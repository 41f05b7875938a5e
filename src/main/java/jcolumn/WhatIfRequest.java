package jcolumn;

import jclient.TableRow;

/**
 * Sends the what-if request for the margin impact of one row of a margin column, off the thread
 * that asked for the cell value.
 */
class WhatIfRequest implements Runnable {
    private final MarginColumn column;
    private final TableRow row;

    WhatIfRequest(MarginColumn column, TableRow row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public void run() {
        MarginColumn.requestWhatIf(column, row);
    }
}
