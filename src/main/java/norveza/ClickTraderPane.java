package norveza;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jclient.Contract2;
import jclient.Order;

import norveza.columns.ClickTraderAdvOrderColumn;
import norveza.order.OrderTracker;
import norveza.order.PricePoint;

/**
 * The depth-order pane of the click trader: the ladder table over its model, the list of the
 * pane's orders below it, and the manager the orders are worked through. A column controller
 * registers with the pane and is asked to build its order columns again when the orders change.
 */
public class ClickTraderPane extends JPanel {

    private final ClickTraderContext2 model;
    private final ClickTraderTable table;
    private final ClickTraderOrderManager orderManager;
    private final OrderPanel orderPanel;
    private final ClickHandler clickHandler;
    private volatile LadderColumnController columnController;

    /** A pane over the ladder table of the model; a null manager gives the pane one of its own. */
    public ClickTraderPane(ClickTraderContext2 model, ClickTraderTable table, ClickTraderOrderManager orderManager) {
        super(new BorderLayout());
        this.model = model;
        this.table = table;
        this.orderManager = orderManager != null ? orderManager : new ClickTraderOrderManager();
        this.orderPanel = new OrderPanel(this.orderManager);
        this.clickHandler = new ClickHandler(table);
        model.setPanel(this);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(orderPanel, BorderLayout.SOUTH);
    }

    /** The contract the ladder shows. */
    public Contract2 getContract() {
        return model.getContext().getContract();
    }

    public ClickTraderContext2 getModel() {
        return model;
    }

    public ClickTraderTable getTable() {
        return table;
    }

    public ClickTraderOrderManager getOrderManager() {
        return orderManager;
    }

    /** The list of the pane's orders. */
    public OrderPanel getOrderPanel() {
        return orderPanel;
    }

    /** Keeps track of the cell the user works on in the ladder. */
    public ClickHandler getClickHandler() {
        return clickHandler;
    }

    /** The controller of the ladder's order columns; null until one registers. */
    public LadderColumnController getColumnController() {
        return columnController;
    }

    public void setColumnController(LadderColumnController controller) {
        this.columnController = controller;
    }

    /** Shows the orders again after they changed: the order list, and the controller's order columns. */
    public void ordersChanged() {
        orderPanel.getModel().refresh();
        LadderColumnController controller = columnController;
        if (controller != null) {
            controller.rebuildColumns(orderManager);
        }
    }

    /** The list of the pane's orders, shown below the ladder. */
    public static class OrderPanel extends JScrollPane {

        private final OrderListModel listModel;

        public OrderPanel(ClickTraderOrderManager orderManager) {
            listModel = new OrderListModel(orderManager);
            JList<Order> list = new JList<>(listModel);
            list.setVisibleRowCount(3);
            setViewportView(list);
        }

        public OrderListModel getModel() {
            return listModel;
        }
    }

    /** The orders the manager loaded for the pane's contract, as a list. */
    public static class OrderListModel extends AbstractListModel<Order> {

        private final ClickTraderOrderManager orderManager;
        private List<Order> orders = Collections.emptyList();

        public OrderListModel(ClickTraderOrderManager orderManager) {
            this.orderManager = orderManager;
            refresh();
        }

        /** Reads the manager's orders again and tells the list. */
        public void refresh() {
            Order[] loaded = orderManager.getOrders();
            List<Order> next = new ArrayList<>();
            if (loaded != null) {
                for (Order order : loaded) {
                    if (order != null) {
                        next.add(order);
                    }
                }
            }
            int oldSize = orders.size();
            orders = next;
            if (oldSize > 0) {
                fireIntervalRemoved(this, 0, oldSize - 1);
            }
            if (!next.isEmpty()) {
                fireIntervalAdded(this, 0, next.size() - 1);
            }
        }

        @Override
        public int getSize() {
            return orders.size();
        }

        @Override
        public Order getElementAt(int index) {
            return orders.get(index);
        }

        /** The listed orders the user may still select: those not final. */
        public List<Order> getSelectableOrders() {
            List<Order> selectable = new ArrayList<>();
            for (Order order : orders) {
                if (!Order.isFinal(order)) {
                    selectable.add(order);
                }
            }
            return selectable;
        }
    }

    /**
     * Reads the cell the user works on from the ladder table: the current cell, where the last
     * drag started, and the price point chosen in that cell.
     */
    public static class ClickHandler {

        private final ClickTraderTable table;

        public ClickHandler(ClickTraderTable table) {
            this.table = table;
        }

        /** The selection as the table has it now; CellSelection.NONE without a model. */
        public CellSelection getSelection() {
            ClickTraderContext2 model = table.model();
            if (model == null) {
                return CellSelection.NONE;
            }
            int viewColumn = table.getCurrentColumnIndex();
            int columnIndex = viewColumn >= 0 && viewColumn < table.getColumnCount() ? table.convertColumnIndexToModel(viewColumn) : -1;
            Object column = columnIndex >= 0 ? model.getColumnLayout().getColumnAt(columnIndex) : null;

            int sourceIndex = toModelRow(table.lastDraggedRow());
            int targetIndex = toModelRow(table.getCurrentRowIndex());
            ClickTraderRow sourceRow = model.getRowData(sourceIndex);
            ClickTraderRow targetRow = model.getRowData(targetIndex);

            PricePoint pricePoint = null;
            ClickTraderRow pointRow = sourceRow != null ? sourceRow : targetRow;
            int part = sourceRow != null ? table.lastDraggedCellComponent() : table.getCurrentCellComponent();
            if (column instanceof ClickTraderAdvOrderColumn && pointRow != null && part >= 0) {
                PricePoint[] points = ((ClickTraderAdvOrderColumn) column).getPricePoints(pointRow);
                if (points != OrderTracker.NO_POINTS && part < points.length) {
                    pricePoint = points[part];
                }
            }
            return new CellSelection(column, columnIndex, sourceRow, sourceRow != null ? sourceIndex : -1,
                                     targetRow, targetRow != null ? targetIndex : -1, pricePoint);
        }

        private int toModelRow(int viewRow) {
            return viewRow >= 0 && viewRow < table.getRowCount() ? table.convertRowIndexToModel(viewRow) : -1;
        }
    }
}
