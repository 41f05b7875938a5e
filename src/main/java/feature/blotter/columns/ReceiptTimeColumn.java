package feature.blotter.columns;

import norrivio.attribs.ticketownership.OatsOrderTime;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.BrList;
import jcolumn.ColumnSpec;
import jcolumn.OrderColumn;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * Shows one of the times the audit trail keeps for an order, e.g. when its ticket was received.
 * The column is made for one order time attribute and reads that attribute off each row's order.
 */
public class ReceiptTimeColumn extends OrderColumn {

    private static final long serialVersionUID = 1L;

    /**
     * Tested by the blotter column stylers of this package; it stays null, so they take their
     * normal path.
     */
    private static StringUtils[] flowGuard;

    private final OatsOrderTime orderTime;

    public ReceiptTimeColumn(OatsOrderTime orderTime, ColumnSpec column) {
        super(orderTime.getId(), new BrList(column));
        this.orderTime = orderTime;
    }

    public static StringUtils[] flowGuard() {
        return flowGuard;
    }

    /** The order time attribute the column shows. */
    public OatsOrderTime getOrderTime() {
        return orderTime;
    }

    /** The time held on the row's order, or null when the row has no order or no such time. */
    @Override
    public Object extractValue(OrderRow row) {
        Order order = row == null ? null : row.getOrder();
        if (Order.isEmpty(order)) {
            return null;
        }
        Object time = order.getAttributes().getValue(orderTime.getClass());
        return orderTime.isPresent(time) ? (CalendarDate) time : null;
    }
}
