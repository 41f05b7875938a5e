package feature.activitymonitor.ui;

import jclient.Order;
import jclient.OrderRow;

/**
 * One row of an activity group as the group's lookup knows it: the row, its order, and whether
 * the row is marked as the head of a chain of attached orders.
 */
public class ActivityEntry {

    private final OrderRow row;
    private final boolean marked;

    public ActivityEntry(OrderRow row, boolean marked) {
        this.row = row;
        this.marked = marked;
    }

    public OrderRow getRow() {
        return row;
    }

    /** The row's order; null for a row without one. */
    public Order getOrder() {
        return row == null || !row.isOrderRow() ? null : row.getOrder();
    }

    /** The row heads orders attached to it. */
    public boolean isMarked() {
        return marked;
    }

    /**
     * The value of one unit of the row's contract: its last price times the multiplier;
     * Double.MAX_VALUE while there is no price.
     */
    public double getUnitValue() {
        if (row == null || jclient.Contract2.isEmpty(row.getContract())) {
            return Double.MAX_VALUE;
        }
        double price = row.getContract().getLastPrice();
        return jutils.StringUtils.isValid(price) ? price * row.getContract().getMultiplier() : Double.MAX_VALUE;
    }
}
