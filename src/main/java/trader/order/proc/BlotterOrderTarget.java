package trader.order.proc;

import jclient.BlotterComponent;
import jclient.OrderRow;

/** Sends the orders an order ticket creates to a page, which lists them; no page keeps them nowhere. */
public class BlotterOrderTarget {

    private final BlotterComponent blotter;

    public BlotterOrderTarget(BlotterComponent blotter) {
        this.blotter = blotter;
    }

    public BlotterComponent getBlotter() {
        return blotter;
    }

    /** Whether there is a page to take the orders. */
    public boolean hasBlotter() {
        return blotter != null;
    }

    /** Adds the order's row to the page; false when there is no page or it takes no such rows. */
    public boolean addOrder(OrderRow row) {
        if (blotter == null || row == null || !blotter.acceptsRowType(row.getClass())) {
            return false;
        }
        blotter.addRow(row);
        return true;
    }
}
