package feature.blotter;

import feature.blotter.entry.EntryTable;
import feature.desktop.tiles.TileBase;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketDataManager;
import jclient.Order;
import jclient.OrderCreator;

import syvivio.OrderType;

import trader.common.data.DataCallback;
import trader.order.OrderKind;
import trader.order.OrderOptions;

import twslaunch.trader.common.Disposable;

/**
 * The create-ticket view of a blotter tile or window: one entry row where a ticket is typed
 * (symbol, side, quantity and an optional limit price), a button that opens the order ticket for
 * it, one that transmits it as it is and one that clears the row. Keyboard focus entering the row
 * from a button lands on its first or last cell.
 */
public class BlotterActions extends JPanel {
    private static final long serialVersionUID = 1L;

    /** Columns of the entry row. */
    static final String[] COLUMNS = {"Symbol", "Action", "Quantity", "Limit Price"};
    static final int SYMBOL = 0;
    static final int ACTION = 1;
    static final int QUANTITY = 2;
    static final int PRICE = 3;

    /** Listing the symbol is looked up on. */
    static final String EXCHANGE = "SMART";

    /** How long a transmitted order waits for its contract's first market data before its checks run. */
    static final long DATA_WAIT_MS = 2000;

    private final TileBase model;
    private final EntryModel entryModel = new EntryModel();
    private final EntryTable table = new EntryTable(entryModel);
    private final JButton openButton = new JButton("Order Ticket");
    private final JButton clearButton = new JButton("Clear");
    private final JButton transmitButton = new JButton(trader.common.tag.Tags.TRANSMIT.getText());
    private final JLabel status = new JLabel(" ");
    private final OpenOrderTicketAction openAction = new OpenOrderTicketAction(this);
    private final ClearAction clearAction = new ClearAction(this);
    private final java.awt.event.ActionListener transmitAction = e -> onTransmit();

    public BlotterActions(TileBase model) {
        super(new BorderLayout());
        this.model = model;
        table.setRowSelectionAllowed(false);
        table.setCellSelectionEnabled(true);
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new java.awt.Dimension(360, table.getRowHeight() * 2 + 8));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        buttons.setOpaque(false);
        buttons.add(status);
        buttons.add(clearButton);
        buttons.add(openButton);
        buttons.add(transmitButton);
        openButton.addActionListener(openAction);
        transmitButton.addActionListener(transmitAction);
        clearButton.addActionListener(clearAction);
        add(scroll, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(new TableTraversalPolicy(this));
    }

    /** The tile this view belongs to. */
    public TileBase getModel() {
        return model;
    }

    /** The component that takes the focus and the colours of the view: the entry table. */
    public JComponent getMainComponent() {
        return table;
    }

    /** Takes the create-ticket defaults: the side and quantity an empty entry row starts with. */
    public void applyConfiguration(BlotterCreateTicketConfig.Values config) {
        if (config == null) {
            return;
        }
        entryModel.setDefaults(config.getDefaultAction(), config.getDefaultQuantity());
    }

    /** Empties the entry row and puts the focus back on its first cell. */
    void onClear() {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        entryModel.clear();
        showStatus(null);
        table.requestFocusInWindow();
        table.selectFirstCell();
    }

    /**
     * Looks the typed symbol up at the server and opens the order ticket for it with the typed side,
     * quantity and price; a missing limit price makes a market order.
     */
    void onOpenOrderTicket() {
        lookUp(this::openTicket);
    }

    /**
     * Looks the typed symbol up at the server and sends the order of the row for it as the blotter
     * sends the orders of its dialogs: stored with its contract, then transmitted.
     */
    void onTransmit() {
        lookUp(this::transmit);
    }

    /**
     * Looks the typed symbol up at the server and hands its contract, with the order creator made
     * from the row, to the action on the event thread; problems show in the row's status.
     */
    private void lookUp(java.util.function.BiConsumer<Contract2, OrderCreator> action) {
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            return;
        }
        String symbol = entryModel.getText(SYMBOL).toUpperCase(java.util.Locale.ROOT);
        if (symbol.isEmpty()) {
            showStatus("Enter a symbol");
            table.selectFirstCell();
            return;
        }
        final OrderCreator creator;
        try {
            creator = createCreator();
        } catch (NumberFormatException e) {
            showStatus("Invalid number: " + e.getMessage());
            return;
        }
        showStatus("Looking up " + symbol);
        ClientContext.getInstance().symbolUtils().lookUpStock(symbol, EXCHANGE, new DataCallback() {
            @Override
            public void onData(Contract2 contract) {
                SwingUtilities.invokeLater(() -> action.accept(contract, creator));
            }

            @Override
            public void onError(String message) {
                SwingUtilities.invokeLater(() -> showStatus(message));
            }
        });
    }

    /** Builds the order creator from the side, quantity and price of the entry row. */
    private OrderCreator createCreator() {
        OrderCreator creator = new OrderCreator(OrderKind.NEW);
        String action = entryModel.getText(ACTION).toUpperCase();
        creator.setSide(action.startsWith("S") ? Order.SELL : Order.BUY);
        String quantity = entryModel.getText(QUANTITY);
        if (!quantity.isEmpty()) {
            creator.setQuantity(Double.parseDouble(quantity));
        }
        String price = entryModel.getText(PRICE);
        if (price.isEmpty()) {
            creator.setOrderType(OrderType.MKT);
        } else {
            creator.setOrderType(OrderType.LMT);
            creator.setPrice(Double.parseDouble(price));
        }
        return creator;
    }

    private void openTicket(Contract2 contract, OrderCreator creator) {
        showStatus(null);
        ClientContext.getInstance().getOrderManager().createOrder(contract, creator, OrderOptions.DEFAULT);
    }

    /**
     * Makes the order of the row for the contract and sends it through the blotter's transmitter,
     * which runs the order's checks first; the status tells whether it went out.
     */
    private void transmit(Contract2 contract, OrderCreator creator) {
        showStatus(null);
        ClientContext.getInstance().getOrderService().createOrder(contract, creator, (order, notice) -> {
            if (order == null) {
                showStatus(notice);
                return;
            }
            BlotterOrders orders = BlotterOrders.getInstance();
            orders.getOrderStore().update(order, contract);
            // The checks read the contract's market data: it is followed until the order is through
            // them, and they start once its first data is in (at most DATA_WAIT_MS later).
            MarketDataManager data = ClientContext.getInstance().getMarketDataManager();
            Disposable feed = data.subscribe(contract, c -> { });
            data.whenData(contract).thenApply(v -> v).completeOnTimeout(null, DATA_WAIT_MS, TimeUnit.MILLISECONDS)
                    .thenRun(() -> SwingUtilities.invokeLater(() -> orders.getTransmitter().transmit(order, (sentOrder, sent) ->
                            SwingUtilities.invokeLater(() -> {
                                feed.destroy();
                                showStatus(sent ? "Transmitted " + order.getOrderId() : "Not transmitted");
                            }))));
        });
    }

    /** The text the row shows about the last ticket: looked up, sent, or what went wrong. */
    String getStatusText() {
        return status.getText().trim();
    }

    private void showStatus(String text) {
        status.setText(text == null || text.isEmpty() ? " " : text);
    }

    /** Stops editing and removes the button listeners. */
    public void destroy() {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        openButton.removeActionListener(openAction);
        transmitButton.removeActionListener(transmitAction);
        clearButton.removeActionListener(clearAction);
    }

    /** The single editable row a ticket is typed into. */
    static final class EntryModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        private final String[] values = new String[COLUMNS.length];
        private String defaultAction = "BUY";
        private String defaultQuantity = "";

        EntryModel() {
            clear();
        }

        void clear() {
            java.util.Arrays.fill(values, "");
            values[ACTION] = defaultAction;
            values[QUANTITY] = defaultQuantity;
            fireTableRowsUpdated(0, 0);
        }

        /** New defaults; a row with no symbol typed yet starts over with them. */
        void setDefaults(String action, String quantity) {
            defaultAction = action == null || action.isEmpty() ? "BUY" : action;
            defaultQuantity = quantity == null ? "" : quantity;
            if (getText(SYMBOL).isEmpty()) {
                clear();
            }
        }

        String getText(int column) {
            String value = values[column];
            return value == null ? "" : value.trim();
        }

        @Override
        public int getRowCount() {
            return 1;
        }

        @Override
        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            return values[column];
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return true;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            values[column] = value == null ? "" : value.toString();
            fireTableCellUpdated(row, column);
        }
    }
}
