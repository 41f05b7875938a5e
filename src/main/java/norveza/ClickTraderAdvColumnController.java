package norveza;

import java.awt.Point;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.TableColumn;

import feature.messages.Messages;

import norveza.columns.ClickTraderAdvBuyColumn;
import norveza.columns.ClickTraderAdvOrderColumn;
import norveza.columns.ClickTraderAdvSellColumn;
import norveza.columns.ClickTraderBaseColumn;
import norveza.columns.ClickTraderHistogramColumn;
import norveza.columns.ClickTraderPLColumn;
import norveza.columns.renders.ComponentHit;
import norveza.columns.renders.ComponentHitTester;
import norveza.columns.renders.OrderSide;
import norveza.order.DataChangedEvent;
import norveza.order.OrderEvent;
import norveza.order.OrderListener;
import norveza.order.OrderTracker;
import norveza.order.PricePoint;
import norveza.order.PricePointList;
import norveza.order.TargetEvent;

import jclient.Order;

import ji18n.Language;

import jtable.basic.ColumnLayout2;

import jutils.IdSet;
import jutils.StringUtils;

import trader.order.OrderCollection;

/**
 * Column controller that shows a buy or sell column for each pending order,
 * placed around the base columns of the click trader table.
 */
public class ClickTraderAdvColumnController extends LadderColumnController implements OrderListener {

    /**
     * Increases by one for every order column created and is not reset by reset(), so no two
     * columns of this controller get the same index.
     */
    private int nextColumnIndex = 1;

    private final ClickTraderOrderManager orderModel;
    /**
     * Ids of orders whose column was removed in onColumnRemoved; rebuildColumns creates no new
     * column for them while they stay pending.
     */
    private final IdSet selectedOrders = new IdSet();
    private final ColumnLayout2 buyColumns = new ColumnLayout2();
    private final ColumnLayout2 sellColumns = new ColumnLayout2();
    /**
     * The base layout last passed to setColumns, without order columns; every merge starts from it
     * so order columns are never added twice.
     */
    private ColumnLayout2 columnModel;

    /**
     * Construct a new order column controller
     * 
     * @param config
     *            the click trader configuration
     * @param pane
     *            the depth-order pane
     */
    public ClickTraderAdvColumnController(ClickTraderConfig config, ClickTraderPane pane) {
        super(config, pane);
        orderModel = pane.getOrderManager();
        orderModel.addListener(this);
    }

    @Override
    public void setColumns(ColumnLayout2 baseColumns) {

        // Keep the unmerged layout so later updateState calls can merge again from the base
        // columns.
        columnModel = baseColumns;

        super.setColumns(mergeColumns(columnModel));
    }

    private ColumnLayout2 mergeColumns(ColumnLayout2 baseColumns) {

        // Buy columns go in front of the base columns
        ColumnLayout2 mergedColumns = (ColumnLayout2) baseColumns.clone();
        // The base layout is cloned, so it stays unchanged and buy columns keep the order they
        // have in buyColumns.
        mergedColumns.addAll(0, buyColumns);

        // Sell columns go before a trailing histogram column and a P&L column in front of it
        int addIndex = 0;
        // The merged layout must not be empty here. Example: base [A, B, P&L, Histogram] with two
        // buy columns has size 6; the last is the histogram, so addIndex is 5; index 4 is the P&L
        // column, so addIndex becomes 4 and sells go between B and P&L.
        if (mergedColumns.get(mergedColumns.size() - 1) instanceof ClickTraderHistogramColumn) {
            addIndex = mergedColumns.size() - 1;
        } else {
            addIndex = mergedColumns.size();
        }
        // Needs at least one column in front of addIndex.
        if (mergedColumns.get(addIndex - 1) instanceof ClickTraderPLColumn) {
            addIndex--;
        }

        // Add all the sell columns at the insert position
        if (addIndex < mergedColumns.size()) {
            mergedColumns.addAll(addIndex, sellColumns);
        } else {
            // When the insert position is the end of the layout, the sell columns are simply
            // appended.
            mergedColumns.addAll(sellColumns);
        }

        return mergedColumns;
    }

    @Override
    public void reset() {
        // Clears only the order columns; selectedOrders and nextColumnIndex are kept.
        for (int i = 0; i < buyColumns.size(); i++) {
            columnAt(buyColumns, i).uninstall(tableModel.getPanel().getTable());
        }
        for (int i = 0; i < sellColumns.size(); i++) {
            columnAt(sellColumns, i).uninstall(tableModel.getPanel().getTable());
        }
        buyColumns.clear();
        sellColumns.clear();
        updateState(1);
    }

    /**
     * 
     * Update the columns states to reflect orders changed
     */
    @Override
    public void rebuildColumns(ClickTraderOrderManager model) {

        OrderCollection pendingOrders = model.getPendingOrders();
        // Without a pending order set nothing changes and no state update is applied.
        if (pendingOrders == null) {
            return;
        }
        // Ids of all pending orders, and the price points outside the displayed rows
        IdSet newOrders = new IdSet();
        PricePointList oneTimeOrders = new PricePointList();

        // Copy the selectable orders
        Set<Order> selectableOrders = new HashSet<Order>(tableModel.getPanel().getOrderPanel().getModel().getSelectableOrders());

        boolean anyOrdersVisible = false;
        for (Order order : pendingOrders.getOrders()) {
            // Every pending id is recorded, including skipped orders, so pruning and
            // selectedOrders keep them.
            newOrders.add(order.getId());

            // Choose target variables based on the side of the order, 49 marks a buy order
            boolean isBuy = (order.getSide() == 49);
            ColumnLayout2 orderColumns = (isBuy ? buyColumns : sellColumns);

            // Only handle orders that no existing column accepts and whose column was not removed
            if (!acceptOrder(order, getColumns()) && !selectedOrders.contains(order.getId())) {

                // Orders with a parent get no column of their own
                if (order.getParent() != null) {
                    // Child orders never get a column; a parent missing from the pending set is
                    // added to it instead.
                    if (pendingOrders.containsOrder(order.getParent())) {
                        continue;
                    }

                    pendingOrders.addOrder(order.getParent());
                    continue;
                }

                // Inactive orders are only shown when enabled or when selectable
                boolean visibleOrder = !ClickTraderAdvOrderColumn.isInactive(order) || InactiveOrdersSwitch.showInactiveOrders() || selectableOrders.contains(order);

                if (!visibleOrder) {
                    continue;
                }
                // Creating a column is a layout change.
                anyOrdersVisible = true;

                // Create a new column for the order
                ClickTraderAdvOrderColumn orderColumn = (isBuy ? new ClickTraderAdvBuyColumn(tableModel, orderModel, order, nextColumnIndex++) : new ClickTraderAdvSellColumn(tableModel, orderModel, order, nextColumnIndex++));
                orderColumn.install(tableModel.getPanel().getTable());
                // Buy columns are prepended and sell columns appended, so on both sides the newest
                // column is farthest from the base columns.
                if (isBuy) {
                    orderColumns.add(0, orderColumn);
                }
                else {
                    orderColumns.add(orderColumn);
                }

                // Check for out of range orders
                OrderTracker orderTracker = orderColumn.getTracker();
                // Row 0 and the last row are read below, so an empty table is skipped.
                if (tableModel.getRowCount() > 0) {
                    oneTimeOrders.add(orderTracker.collectAboveOrders(orderColumn.getOrder(), tableModel.getRow(0)));
                    oneTimeOrders.add(orderTracker.collectBelowOrders(orderColumn.getOrder(), tableModel.getRow(tableModel.getRows().size() - 1)));
                }
            }
        }

        // Clean up the buy columns that no longer have orders that appear in this model
        boolean oldOrdersHidden = pruneColumns(buyColumns, newOrders, selectableOrders);
        // Removing a column is also a layout change.
        anyOrdersVisible |= oldOrdersHidden;

        // Clean up the sell columns that no longer have orders in this model
        oldOrdersHidden = pruneColumns(sellColumns, newOrders, selectableOrders);
        anyOrdersVisible |= oldOrdersHidden;

        // Keep only the ids of orders that are still pending
        selectedOrders.retainAll(newOrders);

        if (anyOrdersVisible) {
            columnsChanged();
        }

        // State 1 merges the columns again, state 2 keeps the current layout.
        updateState(anyOrdersVisible ? 1 : 2);

        // Tell the user about order components outside the displayed rows
        if (oneTimeOrders.size() > 0) {

            String oneTimeStr = norveza.order.PricePoint.joinNames(oneTimeOrders.getPoints());

            // Singular or plural text, chosen by the number of points.
            String uiMessage = (oneTimeOrders.size() == 1 ? Language.get("Order_component_beyond_display") : Language.get("Order_components_beyond_display"));
            Messages.DEFAULT.show(tableModel.getPanel(), StringUtils.format(uiMessage, new String[]{oneTimeStr}));

        }

    }

    /**
     * State 2 keeps the current column layout, any other state merges the columns again first.
     */
    private void updateState(int state) {
        // Every state except 2 rebuilds the merged layout from columnModel.
        if (state != 2) {
            setColumns(columnModel);
        }
        applyUpdate(new ColumnStateUpdate(this, state));
    }

    private boolean pruneColumns(ColumnLayout2 cols, IdSet orders, Set<Order> orderSet) {

        boolean oldOrdersHidden = false;
        // Runs backwards so removing entry i does not shift entries not yet visited.
        for (int i = cols.size() - 1; i >= 0; i--) {
            if (!isVisibleOrder(columnAt(cols, i).getOrder(), orders, orderSet)) {
                columnAt(cols, i).uninstall(tableModel.getPanel().getTable());
                cols.remove(i);
                oldOrdersHidden = true;
            }
        }
        return oldOrdersHidden;
    }

    private boolean isVisibleOrder(Order order, IdSet treeModel, Set<Order> orderSet) {
        // This flag holds whether the order is inactive.
        boolean isVisibleOrder = ClickTraderAdvOrderColumn.isInactive(order);

        // Active orders stay visible while they or a child are still pending
        if (containsOrderTree(treeModel, order) && !isVisibleOrder) {
            return true;
        }

        if (!isVisibleOrder) {
            return false;
        }

        // Inactive orders are only shown when enabled or when selectable
        if (InactiveOrdersSwitch.showInactiveOrders()) {
            return true;
        }

        else if (orderSet.contains(order)) {
            return true;
        }

        return false;
    }

    /**
     * Depth-first search over the order and all its children.
     */
    private boolean containsOrderTree(IdSet treeModel, Order order) {
        if (treeModel.contains(order.getId())) {
            return true;
        }
        for (int i = 0; i < order.getChildCount(); i++) {
            if (containsOrderTree(treeModel, order.getChild(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean acceptOrder(Order order, ColumnLayout2 orderColumns) {
        // Offer the order to all existing order columns
        for (int i = 0; i < orderColumns.size(); i++) {
            ClickTraderAdvOrderColumn column = columnAt(orderColumns, i);
            // The first accepting column wins; only that column is refreshed.
            if (column != null && column.accepts(order)) {

                // Make sure the state of the column is updated
                column.refresh();
                return true;
            }
        }

        return false;
    }

    private ClickTraderAdvOrderColumn columnAt(ColumnLayout2 columns, int i) {
        return (columns.get(i) instanceof ClickTraderAdvOrderColumn ? (ClickTraderAdvOrderColumn) columns.get(i) : null);
    }

    private int indexOfColumn(ColumnLayout2 columns, ClickTraderAdvOrderColumn column) {
        for (int i = 0; i < columns.size(); i++) {
            ClickTraderAdvOrderColumn orderColumn = columnAt(columns, i);
            // Matches by order identity, not by column identity. Every entry of columns must be an
            // order column.
            if (orderColumn.getOrder() == column.getOrder()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Header text of the column without a trailing "#..." suffix
     */
    private String columnKey(TableColumn col) {
        String str = (col.getHeaderValue() != null ? col.getHeaderValue().toString() : col.toString());
        // Cuts at the last "#" only when a "#" appears after the first character: "Bid#2" gives
        // "Bid", "A#1#2" gives "A#1", "#2" and "Bid" stay unchanged.
        str = (!(str.indexOf("#") <= 0) ? str.substring(0, str.lastIndexOf("#")) : str);
        return str;
    }

    @Override
    public void onColumnRemoved(jtable.basic.IColumn column) {
        // Only order columns may be reported here; any other column fails the cast.
        ClickTraderAdvOrderColumn orderColumn = (ClickTraderAdvOrderColumn) column;
        ColumnLayout2 side = (orderColumn.getSide() == Order.BUY ? buyColumns : sellColumns);
        int index = indexOfColumn(side, (ClickTraderAdvOrderColumn) column);
        if (index >= 0) {
            side.remove(index);
        }
        // Detach the column from the table and remember the order so it gets no new column
        orderColumn.uninstall(tableModel.getPanel().getTable());
        // The id is remembered so rebuildColumns does not recreate the column while the order is
        // pending.
        selectedOrders.add(orderColumn.getOrder().getId());

        updateState(1);
    }

    @Override
    public boolean hasAvailableAction(int barId, ClickTraderRow theme) {
        if (theme != null) {
            jtable.basic.IColumn baseCol = getColumns().getColumn(barId);
            if ((baseCol instanceof ClickTraderAdvOrderColumn)) {
                ClickTraderAdvOrderColumn col = (ClickTraderAdvOrderColumn) baseCol;
                PricePoint[] orderPoints = col.getPricePoints(theme);
                // NO_POINTS is compared by identity; any other empty array also ends with false
                // after the loop.
                if (orderPoints == OrderTracker.NO_POINTS) {
                    return false;
                }

                for (int j = 0; j < orderPoints.length; j++) {
                    Order engine = col.getTracker().findOrder(col.getOrder(), orderPoints[j], 1);

                    // An action is available for a modifiable point of an order that is not active
                    if (!engine.getStatus().isActive()) {

                        if (orderPoints[j].isModifiable()) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    public ComponentHit getComponentHit(int row, int col, Point point) {
        if (row < 0) {
            return ComponentHit.NONE;
        }
        if (col >= 0) {
            // The view column index is converted to the model index before the column lookup.
            ClickTraderAdvOrderColumn column = columnAt(getColumns(), tableModel.getPanel().getTable().convertColumnIndexToModel(col));
            if (column != null) {
                // With a point the hit is resolved from the cell layout
                if (point != null) {
                    return ComponentHitTester.INSTANCE.hitTest(tableModel.getPanel().getTable(), row, col, point);
                }
                // Without a point, a cell with price points hits component 0.
                if (column.getPricePoints(tableModel.getRows().get(row)) != OrderTracker.NO_POINTS) {
                    return new ComponentHit(0, false);
                }
            }
            return ComponentHit.NONE;
        }
        return ComponentHit.NONE;
    }

    @Override
    public int getComponentIndex(int row, int col, Point point) {
        return getComponentHit(row, col, point).getIndex();
    }

    @Override
    public int getComponentCount(int row, int col) {
        // Both indexes are range checked before the rows and columns are read.
        if (row >= 0 && col >= 0 && col < getColumns().size() && row < tableModel.getRows().size()) {
            ClickTraderRow rowData = tableModel.getRows().get(row);
            ClickTraderAdvOrderColumn column = columnAt(getColumns(), col);
            if (column == null) {
                return 0;
            }
            return column.getPricePoints(rowData).length;
        }
        return 0;
    }

    @Override
    public void onOrderChanged(Order parent, OrderEvent evt) {

        // Only events for orders of the selected order column are handled
        CellSelection matrix = tableModel.getPanel().getClickHandler().getSelection();
        // Events are ignored unless the selected column is an order column that accepts the
        // changed order.
        if (matrix.getColumn() == null || !(matrix.getColumn() instanceof ClickTraderAdvOrderColumn) || !((ClickTraderAdvOrderColumn) matrix.getColumn()).accepts(parent)) {
            return;
        }

        if (evt instanceof TargetEvent) {
            TargetEvent targ = (TargetEvent) evt;
            ClickTraderTable contractTable = tableModel.getPanel().getTable();

            // Stays -1 when no column index is selected, which also skips the selection below.
            int modRow = -1;
            if (matrix.getColumnIndex() >= 0) {
                // Update the table at the old target cell
                modRow = tableModel.rowOf(targ.getOldTarget());
                if (modRow >= 0) {
                    tableModel.fireTableCellUpdated(modRow, matrix.getColumnIndex());
                }

                modRow = -1;
                // Set when the new target row was already repainted, so the same cell is not
                // updated twice.
                boolean uIRowRefreshed = false;
                if (matrix.getSourceRow() != null && matrix.getSourceRowIndex() >= 0) {
                    tableModel.fireTableCellUpdated(matrix.getSourceRowIndex(), matrix.getColumnIndex());
                }
                if (matrix.getTargetRow() == null) {
                    modRow = tableModel.rowOf(targ.getNewTarget());
                } else if (matrix.getTargetRowIndex() >= 0) {
                    int newRow = matrix.getTargetRowIndex();

                    // When target and source rows are equal, the source cell was already
                    // repainted, so the new row is taken from the event.
                    if (newRow != matrix.getSourceRowIndex()) {
                        tableModel.fireTableCellUpdated(matrix.getTargetRowIndex(), matrix.getColumnIndex());
                        modRow = matrix.getTargetRowIndex();
                        uIRowRefreshed = true;
                    } else {
                        modRow = tableModel.rowOf(targ.getNewTarget());
                    }

                } else {
                    modRow = tableModel.rowOf(targ.getNewTarget());
                }

                // Update the new target cell unless it was updated above
                if (!uIRowRefreshed && modRow >= 0) {
                    tableModel.fireTableCellUpdated(modRow, matrix.getColumnIndex());
                }
            }

            // Select the new target cell
            if (targ.shouldSelect()) {

                // Reaffirm selected cell selections
                if (modRow >= 0) {
                    // The previously selected component is found again by price point identity
                    // within the new row.
                    contractTable.setRowSelectionInterval(modRow, modRow);

                    PricePoint oldPt = matrix.getPricePoint();
                    PricePoint[] nodes = ((ClickTraderAdvOrderColumn) matrix.getColumn()).getPricePoints(tableModel.getRow(modRow));
                    for (int j = 0; j < nodes.length; j++) {
                        if (nodes[j] == oldPt) {
                            contractTable.selectCellComponent(j);
                            break;
                        }
                    }
                }

            }
        } else if (evt instanceof DataChangedEvent) {
            // A data change repaints the whole table.
            tableModel.fireTableDataChanged();
        }
    }
}
