package feature.blotter;

import java.util.Comparator;

import belvalio.BlotterSettings2;

import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.sort.ColumnSort;
import jcolumn.sort.SortComparator;

import jtable.layout.ColumnResizeStrategy;

import jutils.data.Pair;

import talrenex.history.HistoryEvent;

import trader.common.UICommon.Actions;
import trader.order.UpdatePricesParameters.WhichOrders;

/**
 * The rows of an orders panel: one parent row per contract with the rows of its orders below it.
 * The rows are sorted by the panel's rules, or by a column once the user picks one.
 */
public abstract class OrderTableModel extends BlotterModel2 implements GridModel {

    /** The sort when no column is picked: the rows as the panel's rules order them. */
    private final SortComparator rowOrder = new RowOrder();
    private volatile SortComparator sorter = rowOrder;
    private volatile int sortColumn = -1;
    private volatile boolean disposed;

    protected OrderTableModel(Layout layout, ColumnResizeStrategy strategy) {
        super(layout, strategy, false);
    }

    /** Makes the table that shows the rows. */
    public abstract OrdersPanel$OrdersTable createTable();

    // ---- sorting

    /** The id of the column the rows are sorted by; -1 for the rules' order. */
    public int getSortColumn() {
        return sortColumn;
    }

    /** Sorts by the column with the id; an id the layout lacks gives the rules' order. */
    public void setSortColumn(int columnId) {
        Layout layout = getLayout();
        Column column = columnId < 0 || layout == null ? null : layout.getColumnById(columnId);
        sortColumn = column == null ? -1 : columnId;
        sorter = column == null ? rowOrder : new ColumnSort(column, sorter.isAscending());
    }

    /** The sort in force: a ColumnSort when a column is picked. */
    public SortComparator getSorter() {
        return sorter;
    }

    public void sortAscending() {
        setAscending(true);
    }

    public void sortDescending() {
        setAscending(false);
    }

    private void setAscending(boolean ascending) {
        SortComparator s = sorter;
        if (s instanceof ColumnSort) {
            ((ColumnSort) s).setAscending(ascending);
        } else {
            ((RowOrder) rowOrder).ascending = ascending;
        }
        sortRows(null);
    }

    /**
     * Sorts the rows. The groups follow the given order (the panel's), each parent row first; with
     * a column picked, the rows of a group are ordered by the column.
     */
    public void sort(Comparator<OrderRow> groupOrder) {
        sortRows(groupOrder);
    }

    private void sortRows(Comparator<OrderRow> groupOrder) {
        RowOrder order = (RowOrder) rowOrder;
        if (groupOrder != null) {
            order.groupOrder = groupOrder;
        }
        SortComparator s = sorter;
        order.withinGroup = s instanceof ColumnSort ? s : null;
        getRowModel().sort(order);
        fireTableDataChanged();
    }

    // ---- rows and orders

    /** The index of the parent row of the group (the contract key), or -1. */
    public int findGroup(String groupKey) {
        if (groupKey == null) {
            return -1;
        }
        for (int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow(i);
            Contract2 contract = row instanceof ChangeableRow ? row.getContract() : null;
            if (contract != null && groupKey.equals(contract.getKey())) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the order's row at or after the offset (the whole table for a negative offset), or -1. */
    public int findRow(int offset, Order order) {
        if (order == null) {
            return -1;
        }
        for (int i = Math.max(0, offset); i < getRowCount(); i++) {
            if (getRow(i).getOrder() == order) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index of the first row whose order is a side of the cross with the id, or -1. The cross
     * order link column finds the rows of a cross this way; an order row is keyed by its cross id
     * here, not by its symbol.
     */
    @Override
    public int findRowIndex(String crossId) {
        if (crossId == null || crossId.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow(i);
            Order order = row == null ? null : row.getOrder();
            if (order != null && crossId.equals(order.getDetails().getCrossId())) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the order's row below the parent row of its contract, making the parent row when it is the first. */
    @Override
    public void addOrder(Order order) {
        if (!acceptsOrder(order) || containsOrder(order)) {
            return;
        }
        int group = findGroup(order.getGroupKey());
        if (group < 0) {
            createChangeableRow(getRowCount(), order.getContract(), 1);
            group = getRowCount() - 1;
            // The contract's row follows its market data while it is shown.
            subscribe(order.getContract());
        }
        int end = group + 1;
        while (end < getRowCount() && !(getRow(end) instanceof ChangeableRow)) {
            end++;
        }
        OrderRow row = new OrderRow(order);
        row.setContract(order.getContract());
        row.setSortKey(getRow(group).getSortKey());
        insertRow(end, row);
        orderCount = computeOrderCount();
    }

    /** Removes the order's rows; a parent row left without orders goes too. */
    public void removeOrder(Order order) {
        int group = order == null ? -1 : findGroup(order.getGroupKey());
        orderRemoved(order);
        if (group >= 0 && group < getRowCount() && getRow(group) instanceof ChangeableRow
                && (group + 1 >= getRowCount() || getRow(group + 1) instanceof ChangeableRow)) {
            unsubscribe(getRow(group).getContract());
            removeRow(getRow(group));
        }
    }

    /** Redraws the order's row. */
    public static void refreshRow(OrderTableModel model, Order order) {
        int index = model.findRow(-1, order);
        if (index >= 0) {
            model.getRow(index).markDirty();
            model.fireTableRowsUpdated(index, index);
        }
    }

    /** Redraws the columns after the layout changed. */
    public void refreshColumns() {
        Layout layout = getLayout();
        if (layout != null) {
            layout.refreshColumns();
        }
        fireTableStructureChanged();
    }

    /**
     * Applies a template: the orders it covers (all, the selected, the active or the inactive
     * ones) take their contract's market price as their limit, midpoint first, else the last
     * price.
     */
    public void updatePrices(Actions type, Pair<WhichOrders, BlotterSettings2> which) {
        setTemplateSettings(which);
        WhichOrders scope = getWhichOrders();
        for (int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow(i);
            Order order = row.getOrder();
            if (order == null || order.getContract() == null || !TemplaterTable.passes(row, scope)) {
                continue;
            }
            Contract2 contract = order.getContract();
            double price = contract.getMid();
            if (!isPrice(price)) {
                price = contract.getLastPrice();
            }
            if (isPrice(price)) {
                order.setLimitPrice(price, true);
                fireTableRowsUpdated(i, i);
            }
        }
    }

    private static boolean isPrice(double price) {
        return !Double.isNaN(price) && price != Double.MAX_VALUE && price > 0;
    }

    // ---- the history

    @Override
    public void handle(HistoryEvent event) {
        if (event == null || disposed) {
            return;
        }
        if (event.isReset()) {
            clear();
            fireTableDataChanged();
        } else if (event.getOrder() != null) {
            refreshRow(this, event.getOrder());
        }
    }

    /** Takes every row's data from its order again. */
    @Override
    public void refresh() {
        for (int i = 0; i < getRowCount(); i++) {
            getRow(i).markDirty();
        }
        fireTableDataChanged();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void destroy() {
        disposed = true;
        super.destroy();
    }

    /**
     * Groups by their parents' sort keys (the given order decides between groups), parents before
     * their orders; within a group the column sort, when one is set, orders the rows.
     */
    private static final class RowOrder implements SortComparator {
        volatile boolean ascending = true;
        volatile Comparator<OrderRow> groupOrder;
        volatile Comparator<OrderRow> withinGroup;

        @Override
        public boolean isAscending() {
            return ascending;
        }

        @Override
        public int compare(OrderRow r1, OrderRow r2) {
            if (r1.getSortKey() == r2.getSortKey()) {
                boolean p1 = r1 instanceof ChangeableRow;
                boolean p2 = r2 instanceof ChangeableRow;
                if (p1 != p2) {
                    return p1 ? -1 : 1;
                }
                Comparator<OrderRow> w = withinGroup;
                int c = w == null ? 0 : w.compare(r1, r2);
                if (c != 0) {
                    return c;
                }
            }
            Comparator<OrderRow> g = groupOrder;
            int c = g != null ? g.compare(r1, r2) : Long.compare(r1.getSortKey(), r2.getSortKey());
            return ascending ? c : -c;
        }
    }
}
