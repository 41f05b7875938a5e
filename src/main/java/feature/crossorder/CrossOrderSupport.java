package feature.crossorder;

import java.util.Comparator;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.RowCollection;

/**
 * How the blotter treats cross orders: which rows hold them and the order rows are kept in, the
 * two sides of a cross next to each other.
 */
public final class CrossOrderSupport {

    /**
     * Rows without an order first; then the sides of one cross together (by cross id), then by
     * creation time and order id.
     */
    public static final Comparator<OrderRow> ROW_ORDER = CrossOrderSupport::compareRows;

    private CrossOrderSupport() {
    }

    /** The id that ties the two sides of a cross; empty for an order that is not crossed. */
    public static String crossIdOf(Order order) {
        if (order == null || order.getAttributes() == null) {
            return "";
        }
        String id = order.getAttributes().getCrossOrderId();
        return id == null ? "" : id;
    }

    /** Whether the order is one side of a cross. */
    public static boolean isCross(Order order) {
        return order != null && (order.isCrossOrder() || !crossIdOf(order).isEmpty());
    }

    /** Whether any row of the collection holds a cross order. */
    public static boolean containsCrossOrders(RowCollection<? extends OrderRow> rows) {
        if (rows == null) {
            return false;
        }
        for (OrderRow row : rows) {
            if (row != null && isCross(row.getOrder())) {
                return true;
            }
        }
        return false;
    }

    private static int compareRows(OrderRow r1, OrderRow r2) {
        Order o1 = r1 == null ? null : r1.getOrder();
        Order o2 = r2 == null ? null : r2.getOrder();
        if (o1 == null || o2 == null) {
            return o1 == o2 ? 0 : (o1 == null ? -1 : 1);
        }
        int c = crossIdOf(o1).compareTo(crossIdOf(o2));
        if (c != 0) {
            return c;
        }
        c = Long.compare(o1.getCreationTime(), o2.getCreationTime());
        return c != 0 ? c : Long.compare(o1.getOrderId(), o2.getOrderId());
    }
}
