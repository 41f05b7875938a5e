package feature.blotter;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

/**
 * A blotter's order table: a page of order rows in the blotter's layout, whose contract cells draw
 * the marks of attached orders.
 */
public class BlotterTable extends BlotterModel2 {

    public BlotterTable(Layout layout) {
        super(layout, ColumnResizeStrategy.DEFAULT, false);
    }

    /** The parent/child structure of the page's orders and which parents are open. */
    private final OrderTree orderTree = new OrderTree(this::getOrders);

    public OrderTree getOrderTree() {
        return orderTree;
    }

    /**
     * Opens or closes the children of the row's order and refreshes the rows; false when the row
     * has no order with children.
     */
    public boolean toggleExpanded(ExpandableRow row) {
        Order order = row == null ? null : row.getOrder();
        if (order == null || !orderTree.hasChildren(order)) {
            return false;
        }
        orderTree.toggle(order);
        refreshRows();
        return true;
    }

    /** The settings the page shows under: the page itself, named by displayName. */
    public BlotterTable pageSettings() {
        return this;
    }

    /** The name the page is shown and logged under. */
    public String displayName() {
        return getPageName();
    }

    /** Orders rows by their order's id, oldest first; rows without an order go last. */
    public static int compareRows(Object row1, Object row2) {
        Order o1 = row1 instanceof OrderRow ? ((OrderRow) row1).getOrder() : null;
        Order o2 = row2 instanceof OrderRow ? ((OrderRow) row2).getOrder() : null;
        if (o1 == null || o2 == null) {
            return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
        }
        return Long.compare(o1.getOrderId(), o2.getOrderId());
    }
}
