package jcolumn;

import jclient.Order;
import jclient.OrderCreatedCallback;
import jclient.TableRow;

import jutils.StringUtils;

/**
 * Gets the what-if order made for a row of a margin column and sends it for its margin impact.
 */
class WhatIfCallback implements OrderCreatedCallback {
    private final MarginColumn column;
    private final TableRow row;

    WhatIfCallback(MarginColumn column, TableRow row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public void orderCreated(Order order, String notice) {
        if (order == null) {
            StringUtils.logInfo("No what-if order for margin impact: " + notice);
            return;
        }
        MarginColumn.requestMarginOrder(column, row, order);
    }
}
