package tordenex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import ji18n.Language;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A basket page: the table of the basket's orders, one row per order id, with the page's status
 * line and modified flag. A refresh remembers the orders selected before it and selects them again
 * once the rows were redrawn.
 */
public class BasketContext extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final Logger logger = LogManager.getLogger(BasketContext.class);

    private static volatile BasketContext instance;

    private final OrderRows orderRows = new OrderRows();
    private final JTable table = new JTable(orderRows) {
        private static final long serialVersionUID = 1L;

        /** The redraw that ends a refresh keeps the selection the refresh restored. */
        @Override
        public void tableChanged(javax.swing.event.TableModelEvent e) {
            int[] kept = refreshing ? getSelectedRows() : null;
            super.tableChanged(e);
            if (kept != null) {
                for (int row : kept) {
                    if (row < getRowCount()) {
                        addRowSelectionInterval(row, row);
                    }
                }
            }
        }
    };
    private final JLabel statusLabel = new JLabel(" ");
    private final TableState tableState = new TableState();
    /** The orders selected when the running refresh was asked for. */
    private final OrderRows selectedRows = new OrderRows();
    private BasketStatus status = BasketStatus.DEFAULT;
    private boolean modified;
    private boolean refreshing;

    public BasketContext() {
        super(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(statusLabel, BorderLayout.SOUTH);
        orderRows.addTableModelListener(new BasketTableListener(this));
        instance = this;
    }

    /** The basket page opened last; a detached page when none was opened yet. */
    public static synchronized BasketContext getInstance() {
        if (instance == null) {
            instance = new BasketContext();
        }
        return instance;
    }

    static Logger getLogger() {
        return logger;
    }

    /** The window the page is shown in; null while the page is not shown. */
    public Component getFrame() {
        return SwingUtilities.getWindowAncestor(this);
    }

    public OrderRows getTableModel() {
        return orderRows;
    }

    public BasketStatus getStatus() {
        return status;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Adds the order's line, or replaces the line already kept for the order id. */
    public void addOrder(int orderId, BasketHandler handler) {
        tableState.adjusting = true;
        try {
            orderRows.put(new OrderRow(orderId, handler));
        } finally {
            tableState.adjusting = false;
        }
        setModified(this, true);
    }

    /** Removes the lines of the orders; the table then reports the deleted rows. */
    public void removeOrders(int... orderIds) {
        for (int orderId : orderIds) {
            orderRows.remove(orderId);
        }
    }

    /**
     * Redraws the rows on the event thread. The selected orders are remembered first and selected
     * again afterwards; a refresh asked for while one runs is dropped.
     */
    public void refresh() {
        if (refreshing) {
            return;
        }
        setRefreshing(this, true);
        setStatus(this, BasketStatus.REFRESHING);
        selectedRows.clear();
        for (int viewRow : table.getSelectedRows()) {
            OrderRow row = orderRows.getRow(table.convertRowIndexToModel(viewRow));
            if (row != null) {
                selectedRows.put(row);
            }
        }
        SwingUtilities.invokeLater(new BasketRefreshTask(this));
    }

    /** Shows the user interface text of the tag in the status line. */
    public void applyTag(String tagId) {
        String text = tagId == null ? null : Language.get(tagId);
        statusLabel.setText(text == null || text.isEmpty() ? " " : text);
    }

    /** Rows were deleted from the table: the basket now differs from what was loaded. */
    public void onRowsDeleted() {
        logger.debug("basket rows deleted, {} left", Integer.valueOf(orderRows.getRowCount()));
        setModified(this, true);
    }

    static void clearSelection(BasketContext owner) {
        owner.table.clearSelection();
    }

    static void setStatus(BasketContext owner, BasketStatus status) {
        owner.status = status == null ? BasketStatus.DEFAULT : status;
    }

    static void setModified(BasketContext owner, boolean modified) {
        owner.modified = modified;
        if (modified && owner.status == BasketStatus.DEFAULT) {
            owner.status = BasketStatus.MODIFIED;
        }
    }

    static void setRefreshing(BasketContext owner, boolean refreshing) {
        owner.refreshing = refreshing;
    }

    /** The orders a refresh selects again, one remembered order id per row. */
    static OrderRows getTable(BasketContext owner) {
        return owner.selectedRows;
    }

    /** The table as the user sees it, sorted and filtered. */
    static JTable getViewTable(BasketContext owner) {
        return owner.table;
    }

    /** The orders selected when the refresh was asked for, as rows. */
    static OrderRows getRowsTable(BasketContext owner) {
        return owner.selectedRows;
    }

    static OrderRows getOrderList(BasketContext owner) {
        return owner.selectedRows;
    }

    /** Finds the view row of an order id in the page's table. */
    static OrderIndex getOrderIndex(BasketContext owner) {
        return owner.new OrderIndex();
    }

    static void selectRow(BasketContext owner, int viewRow) {
        owner.table.addRowSelectionInterval(viewRow, viewRow);
    }

    static TableState getTableState(BasketContext owner) {
        return owner.tableState;
    }

    /** Whether the page is changing rows itself, so table events are not the user's. */
    static final class TableState {
        private volatile boolean adjusting;

        boolean isAdjusting() {
            return adjusting;
        }
    }

    /** One line of the basket: the order's id and the line it was made from. */
    static final class OrderRow {
        private final int orderId;
        private final BasketHandler handler;

        OrderRow(int orderId, BasketHandler handler) {
            this.orderId = orderId;
            this.handler = handler;
        }

        int getOrderId() {
            return orderId;
        }

        BasketHandler getHandler() {
            return handler;
        }
    }

    /** Maps order ids to the rows of the page's table as shown. */
    final class OrderIndex {
        /** The view row of the order; -1 when the order has no row or the row is filtered out. */
        int rowOf(int orderId) {
            int modelRow = orderRows.indexOf(orderId);
            return modelRow < 0 ? -1 : table.convertRowIndexToView(modelRow);
        }
    }

    /** The basket's lines in table order, indexed by order id. */
    static final class OrderRows extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        private final List<OrderRow> rows = new ArrayList<>();
        private final Map<Integer, OrderRow> byId = new HashMap<>();

        OrderRow getRow(int index) {
            return index >= 0 && index < rows.size() ? rows.get(index) : null;
        }

        int indexOf(int orderId) {
            OrderRow row = byId.get(Integer.valueOf(orderId));
            return row == null ? -1 : rows.indexOf(row);
        }

        void put(OrderRow row) {
            OrderRow old = byId.put(Integer.valueOf(row.getOrderId()), row);
            if (old != null) {
                int index = rows.indexOf(old);
                rows.set(index, row);
                fireTableRowsUpdated(index, index);
            } else {
                rows.add(row);
                fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
            }
        }

        void remove(int orderId) {
            OrderRow row = byId.remove(Integer.valueOf(orderId));
            if (row != null) {
                int index = rows.indexOf(row);
                rows.remove(index);
                fireTableRowsDeleted(index, index);
            }
        }

        void clear() {
            int size = rows.size();
            rows.clear();
            byId.clear();
            if (size > 0) {
                fireTableRowsDeleted(0, size - 1);
            }
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Id" : "Order";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            OrderRow row = getRow(rowIndex);
            if (row == null) {
                return null;
            }
            if (columnIndex == 0) {
                return Integer.valueOf(row.getOrderId());
            }
            return row.getHandler() == null ? null : row.getHandler().toDisplayString();
        }
    }
}
