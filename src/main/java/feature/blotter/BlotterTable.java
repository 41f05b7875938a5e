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

    private jclient.OrderListener orderListener;
    private javax.swing.event.TableModelListener ticketSource;

    /** Told when the page is filled again from the session's orders; null for none. */
    public void setOrderListener(jclient.OrderListener listener) {
        this.orderListener = listener;
    }

    public jclient.OrderListener getOrderListener() {
        return orderListener;
    }

    /** The tickets view told of every change of the page; replaces the one told before. */
    public void setTicketSource(javax.swing.event.TableModelListener source) {
        if (ticketSource != null) {
            removeTableModelListener(ticketSource);
        }
        ticketSource = source;
        if (source != null) {
            addTableModelListener(source);
        }
    }

    /** The root of the page's rows: the page itself. */
    public BlotterTable getRoot() {
        return this;
    }

    /** The rows of the page, in page order. */
    public java.util.List<OrderRow> getChildren() {
        return getRows().getUnmodifiableRows();
    }

    /** Fills the page again from the session's orders and tells the order listener the list was reset. */
    public void refreshAll() {
        refreshRows();
        jclient.OrderListener listener = orderListener;
        if (listener != null) {
            listener.onReset();
        }
    }

    private volatile boolean disposed;

    @Override
    public void destroy() {
        disposed = true;
        super.destroy();
    }

    /** Whether destroy() has run. */
    public boolean isDisposed() {
        return disposed;
    }

    /** The index of the row on the page; -1 when the page does not hold it. */
    public int indexOf(OrderRow row) {
        return row == null ? -1 : getRows().indexOf(row);
    }

    /** The first row of the page that passes the test; null when none does. */
    public OrderRow findFirst(java.util.function.Predicate<OrderRow> test) {
        for (OrderRow row : getRows()) {
            if (test.test(row)) {
                return row;
            }
        }
        return null;
    }

    /** Takes the row off the page, as removeRow does; the index it had, or -1 when the page did not hold it. */
    public int deleteRow(OrderRow row) {
        int index = indexOf(row);
        return index >= 0 && removeRow(row) ? index : -1;
    }

    /** The table that shows the page; null while no table shows it. */
    public javax.swing.JTable getJTable() {
        for (javax.swing.event.TableModelListener listener : getTableModelListeners()) {
            if (listener instanceof javax.swing.JTable) {
                return (javax.swing.JTable) listener;
            }
        }
        return null;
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
