package trader.common.order;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableListener;

import jcolumn.Column;

import jtable.row.BaseRowTable;

import trader.common.data.table.PortfolioDataModel;
import trader.common.data.table.TableColumnEntry;
import trader.common.data.table.TableModelHolder;
import trader.configuration.data.TraderConfig;

/**
 * The rows of an order table, its columns from the table's column model, and the order manager
 * that sends and cancels its orders. Subclasses give their own order manager.
 */
public class DestinationTreeModel extends BaseRowTable {

    private final TableModelHolder columns;
    private final TraderConfig config;
    private final PortfolioDataModel dataModel;
    private final OrderTableController orderManager;

    public DestinationTreeModel(TableModelHolder table, TraderConfig config, ClearingHandler handler, PortfolioDataModel model) {
        this.columns = table;
        this.config = config;
        this.dataModel = model;
        this.orderManager = createOrderManager(config, handler);
        addTableModelListener(e -> fireTableListeners());
    }

    private final List<TableListener> tableListeners = new CopyOnWriteArrayList<>();
    /** Rows the contract filter hides, in table order, until the filter is lifted. */
    private final List<OrderRow> filteredOut = new ArrayList<>();
    private volatile Contract2 filterContract;
    private volatile boolean contractFilter;

    /** Tells the listener whenever rows are added, removed or updated. */
    public void addTableListener(TableListener listener) {
        if (listener != null && !tableListeners.contains(listener)) {
            tableListeners.add(listener);
        }
    }

    public void removeTableListener(TableListener listener) {
        tableListeners.remove(listener);
    }

    private void fireTableListeners() {
        for (TableListener listener : tableListeners) {
            listener.onTableChanged();
        }
    }

    /** Whether a row shows the contract, hidden rows included. */
    public boolean containsContract(Contract2 contract) {
        if (contract == null) {
            return false;
        }
        if (containsRow(contract)) {
            return true;
        }
        synchronized (filteredOut) {
            for (OrderRow row : filteredOut) {
                if (contract.equals(row.getContract())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The contract the filter keeps; the filter is applied again when it is on. */
    public void setFilterContract(Contract2 contract) {
        filterContract = contract;
        if (contractFilter) {
            disableContractFilter();
            enableContractFilter();
        }
    }

    public boolean isContractFilterEnabled() {
        return contractFilter;
    }

    /** Shows only the rows of the filter contract; the others are kept aside. */
    public void enableContractFilter() {
        contractFilter = true;
        Contract2 keep = filterContract;
        if (keep == null) {
            return;
        }
        synchronized (filteredOut) {
            for (int i = getRowCount() - 1; i >= 0; i--) {
                OrderRow row = getRow(i);
                if (row != null && !keep.equals(row.getContract())) {
                    filteredOut.add(0, (OrderRow) removeRow(i));
                }
            }
        }
    }

    /** Shows the rows the contract filter kept aside again, after the others. */
    public void disableContractFilter() {
        contractFilter = false;
        synchronized (filteredOut) {
            for (OrderRow row : filteredOut) {
                insertRow(row, getRowCount());
            }
            filteredOut.clear();
        }
    }

    /** The index of the row showing this very order; -1 when none does. */
    public int indexOf(Order order) {
        if (order == null) {
            return -1;
        }
        for (int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow(i);
            if (row != null && row.getOrder() == order) {
                return i;
            }
        }
        return -1;
    }

    /** The indexes of the rows whose order the filter accepts, in row order. */
    public int[] findRowIndexes(jclient.OrderFilter filter) {
        List<Integer> found = new ArrayList<>();
        for (int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow(i);
            if (row != null && row.getOrder() != null && filter.accepts(row.getOrder())) {
                found.add(i);
            }
        }
        return found.stream().mapToInt(Integer::intValue).toArray();
    }

    /** Adds a row for the order unless one shows it; kept aside while the contract filter hides it. */
    public void addOrder(Order order) {
        if (order == null || indexOf(order) >= 0) {
            return;
        }
        orderCache.add(order);
        OrderRow row = createRow(order);
        Contract2 keep = filterContract;
        if (contractFilter && keep != null && !keep.equals(row.getContract())) {
            synchronized (filteredOut) {
                filteredOut.add(row);
            }
            return;
        }
        insertRow(row, getRowCount());
    }

    /** The row showing the order; subclasses give their own kind of row. */
    public OrderRow createRow(Order order) {
        return new OrderRow(order);
    }

    /** Makes the order manager; called once, from the constructor. */
    protected OrderTableController createOrderManager(TraderConfig config, ClearingHandler handler) {
        return new OrderTableController(this, handler, config);
    }

    public OrderTableController getOrderManager() {
        return orderManager;
    }

    public TableModelHolder getColumnModel() {
        return columns;
    }

    public TraderConfig getConfig() {
        return config;
    }

    /** Where the positions and user input the table shows come from. */
    public PortfolioDataModel getDataModel() {
        return dataModel;
    }

    @Override
    public int getColumnCount() {
        return columns == null ? 0 : columns.getColumnCount();
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        TableColumnEntry entry = columns == null || column < 0 || column >= columns.getColumnCount() ? null : columns.getColumnAt(column);
        return entry == null ? null : entry.getColumn();
    }

    /** The rows in table order. */
    @Override
    public jtable.basic.RowCollection<OrderRow> getRows() {
        return getRowModel();
    }

    /** The rows in table order, as an array. */
    public OrderRow[] getRowArray() {
        java.util.List<OrderRow> rows = getRows().getUnmodifiableRows();
        return rows.toArray(new OrderRow[0]);
    }

    /** The table that shows this model; set by the table when it is made. */
    private volatile trader.common.data.table.DataTable table;
    /** The page the table's rows belong to, for its tooltips; null while the table is on no page. */
    private volatile jclient.page.PageLookup pageLookup;
    /** The orders the table shows, those no longer live included, until they are removed. */
    private final OrderCache orderCache = new OrderCache(null, null);
    /** The order the cached orders are sorted in; the order of the rows unless set. */
    private volatile java.util.Comparator<Order> sortComparator;

    public void setTable(trader.common.data.table.DataTable table) {
        this.table = table;
    }

    public trader.common.data.table.DataTable getTable() {
        return table;
    }

    public void setPageLookup(jclient.page.PageLookup pageLookup) {
        this.pageLookup = pageLookup;
    }

    public jclient.page.PageLookup getPageLookup() {
        return pageLookup;
    }

    public OrderCache getOrderCache() {
        return orderCache;
    }

    public void setSortComparator(java.util.Comparator<Order> comparator) {
        this.sortComparator = comparator;
    }

    /** The comparator set for sorting, or one that keeps the orders in the order of their rows. */
    public java.util.Comparator<Order> getSortComparator() {
        java.util.Comparator<Order> comparator = sortComparator;
        return comparator != null ? comparator : java.util.Comparator.comparingInt(this::indexOf);
    }

    /** The model the session's orders go to: this one. */
    public DestinationTreeModel getDestinationModel() {
        return this;
    }
}
