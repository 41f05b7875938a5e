package jcolumn;

import jclient.OrderRow;

/** Shows a row again once a side reversal has been applied to its order; does nothing without a row. */
final class holidaysKey implements Runnable {
    private final OrderRow row;

    holidaysKey(OrderRow row) {
        this.row = row;
    }

    @Override
    public void run() {
        if (row != null) {
            row.refresh();
        }
    }
}
