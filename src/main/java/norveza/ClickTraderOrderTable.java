package norveza;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderListener;

import ji18n.Language;

/**
 * The orders of the click trader's contract: side, size, price and status of each, kept up to
 * date from the session's orders.
 */
public class ClickTraderOrderTable extends JTable {

    private static final long serialVersionUID = 1L;

    private final ClickTrader clickTrader;
    private final OrdersModel model = new OrdersModel();
    private final OrderListener listener = new OrderListener() {
        @Override
        public void onOrderAdded(Order order, boolean outside) {
            refreshLater();
        }

        @Override
        public void onOrderEvent(Order order, boolean fromServer) {
            refreshLater();
        }

        @Override
        public void onOrderRemoved(Order order) {
            refreshLater();
        }
    };

    public ClickTraderOrderTable(ClickTrader clickTrader) {
        this.clickTrader = clickTrader;
        setModel(model);
        setFillsViewportHeight(true);
        ClientContext client = ClientContext.instance();
        if (client != null) {
            client.orders().addListener(listener);
        }
        refresh();
    }

    /**
     * Makes the table its own focus cycle, so Tab moves between its cells until the cycle is
     * left again; false gives focus traversal back to the window.
     */
    public void focusTraversalCycle(boolean own) {
        setFocusCycleRoot(own);
        setFocusTraversalKeysEnabled(!own);
    }

    /** Reads the orders of the click trader's contract again. */
    public void refresh() {
        Contract2 contract = ClickTrader.contractOf(clickTrader);
        ClientContext client = ClientContext.instance();
        List<Order> orders = client == null || Contract2.isNull(contract) ? Collections.emptyList()
                : client.orders().forContract(contract);
        model.setOrders(orders);
    }

    private void refreshLater() {
        SwingUtilities.invokeLater(this::refresh);
    }

    /** Stops following the session's orders. */
    public void dispose() {
        ClientContext client = ClientContext.instance();
        if (client != null) {
            client.orders().removeListener(listener);
        }
    }

    /** The rows of the table: one per order. */
    private static final class OrdersModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;
        private static final String[] COLUMNS = {"Side", "Quantity", "Price", "Status"};

        private List<Order> orders = new ArrayList<>();

        void setOrders(List<Order> orders) {
            this.orders = new ArrayList<>(orders);
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return orders.size();
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return Language.get(COLUMNS[column]);
        }

        @Override
        public Object getValueAt(int row, int column) {
            Order order = orders.get(row);
            switch (column) {
                case 0:
                    return order.getSide();
                case 1:
                    return order.getQuantity();
                case 2:
                    return order.getPrice();
                default:
                    return order.getStatusText();
            }
        }
    }
}
