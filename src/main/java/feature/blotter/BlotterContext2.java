package feature.blotter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import jclient.ClientContext;
import jclient.CustomTable;
import jclient.Order;

import jcolumn.Layout;

import ji18n.Language;

import trader.action.OrderActionTarget;
import trader.order.OrderKind;
import trader.order.OrderOptions;

/**
 * The tickets section of a blotter window: the table of its tickets, the index that finds a
 * ticket by its orders, the selection it shares with the window's other tables, and the ticket
 * windows' popup menu and whether they show it.
 */
public class BlotterContext2 extends JPanel implements AppContext, java.util.Observer {
    private static final long serialVersionUID = 1L;

    private final BlotterContext blotter;
    private final OrderRules orderRules;
    private final OrderOptions orderOptions;
    private final BlotterSettings settings;
    private final boolean standalone;
    private final TicketIndex ticketIndex = new TicketIndex();
    private final BlotterManager manager = new BlotterManager();
    private final BlotterTable ticketsPage;
    private final TicketsTable table;
    private final SelectionSync selectionSync;
    private volatile boolean simulatedMode;

    public BlotterContext2(BlotterContext blotter, OrderRules orderRules, OrderOptions orderOptions, BlotterSettings settings, boolean standalone) {
        super(new BorderLayout());
        this.blotter = blotter;
        this.orderRules = orderRules;
        this.orderOptions = orderOptions != null ? orderOptions : OrderOptions.DEFAULT;
        this.settings = settings != null ? settings : blotter.getSettings();
        this.standalone = standalone;
        this.ticketsPage = new BlotterTable(createLayout(blotter));
        this.table = new TicketsTable(ticketsPage, this);
        this.selectionSync = new SelectionSync(table);
        add(new JScrollPane(table), BorderLayout.CENTER);
        installPopup();
    }

    /** The layout the tickets table shows: the blotter's ticket layout. */
    protected Layout createLayout(BlotterContext context) {
        return context.getTicketLayout();
    }

    /** Puts the tickets popup menu on the table: select every ticket. */
    protected void installPopup() {
        JPopupMenu menu = new JPopupMenu();
        JMenuItem selectAll = new JMenuItem(Language.get("Select All"));
        selectAll.addActionListener(e -> table.selectAll());
        menu.add(selectAll);
        table.setComponentPopupMenu(menu);
    }

    /** Whether the section stands in a window of its own rather than in a blotter. */
    public boolean isStandalone() {
        return standalone;
    }

    public BlotterContext getBlotter() {
        return blotter;
    }

    /** The blotter the section is hosted in. */
    public BlotterContext host() {
        return blotter;
    }

    /** The rules for the section's rows, which also give the row popup. */
    public OrderRules actions() {
        return orderRules != null ? orderRules : (order, check) -> order != null;
    }

    /** Shows the section's menu where the mouse is. */
    public void showPanelMenu(MouseEvent e) {
        if (table.getComponentPopupMenu() != null) {
            table.getComponentPopupMenu().show(e.getComponent(), e.getX(), e.getY());
        }
    }

    @Override
    public BlotterContext getBlotterContext() {
        return blotter;
    }

    public BlotterSettings getSettings() {
        return settings;
    }

    public OrderRules getOrderRules() {
        return orderRules;
    }

    public ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    @Override
    public BlotterManager getManager() {
        return manager;
    }

    @Override
    public Component getTarget() {
        return table;
    }

    public TicketsTable getTable() {
        return table;
    }

    /** The context the panel's rows are shown in now: the page of ticket rows its table shows. */
    public jclient.ViewContext currentContext() {
        return table.page();
    }

    /**
     * Whether the ticket that modifies the order passes the blotter's order checks: the order as
     * the ticket would send it is validated as a single order (no OCO group).
     */
    public static boolean validate(jclient.OrderCreator ticket, Order order) {
        if (ticket == null || order == null) {
            return false;
        }
        return BlotterContext.getInstance().getOrderServices().getValidator().validate(ticket.getOrder(), jclient.order.OcoScope.NONE);
    }

    /**
     * Gives the ticket that modifies the order the order's preset, unless the ticket carries a
     * preset of its own.
     */
    public static void applyDefaults(jclient.OrderCreator ticket, Order order) {
        if (ticket == null || order == null) {
            return;
        }
        if (ticket.getOrderDefault() == null && order.getOrderDefault() != null) {
            ticket.setOrderDefault(order.getOrderDefault());
        }
    }

    /** The page of ticket rows the table shows. */
    public BlotterTable getTicketsPage() {
        return ticketsPage;
    }

    public SelectionSync getSelectionSync() {
        return selectionSync;
    }

    /** Where the orders made from the section's tickets are reported. */
    public OrderOptions getHistorySource() {
        return orderOptions;
    }

    public TicketIndex getTicketIndex() {
        return ticketIndex;
    }

    /** The kind of orders the section holds. */
    public OrderKind getOrderType() {
        return OrderKind.TICKET;
    }

    /** Which orders the section takes: those isAcceptable accepts. */
    protected final jclient.OrderFilter orderFilter = this::isAcceptable;

    /** Whether the section takes the order: the blotter's rules accept it. */
    protected boolean isAcceptable(Order order) {
        return order != null && (orderRules == null || orderRules.accepts(order, false));
    }

    /** Takes the orders the source gives. */
    public void addItems(ItemSource source, Order... orders) {
        addOrders(orders);
    }

    /** An order the section observes changed: its row is drawn again. */
    @Override
    public void update(java.util.Observable observable, Object o) {
        if (o instanceof Order) {
            reloadOrder((Order) o);
        } else {
            refresh();
        }
    }

    /** Draws the order's row again, with the order as it is now. */
    public void reloadOrder(Order order) {
        int row = order == null ? -1 : ticketsPage.indexOf(order);
        if (row >= 0) {
            ticketsPage.fireTableRowsUpdated(row, row);
        } else {
            refresh();
        }
    }

    /** Selects the order's row; an order the section does not show selects nothing. */
    public void selectOrder(Order order) {
        int row = order == null ? -1 : ticketsPage.indexOf(order);
        if (row >= 0) {
            table.selectRow(row);
        }
    }

    /**
     * Makes the order the creator describes for the order's contract and sends it through the
     * session's order manager; the options hear of the order. primaryFlag and secondaryFlag are
     * kept in the creator's options as focusRequested and forceDefault.
     */
    public void submitOrder(Order order, jclient.OrderCreator creator, boolean primaryFlag, boolean secondaryFlag, OrderOptions options) {
        if (order == null || creator == null) {
            return;
        }
        creator.getOptions().setFocusRequested(primaryFlag);
        creator.getOptions().setForceDefault(secondaryFlag);
        OrderOptions flow = options != null ? options : orderOptions;
        getClientContext().getOrderManager().submit(order.getContract(), creator, flow::onOrder);
    }

    /** A creator for a new order like the given one, of the section's kind, with the key's preset. */
    public jclient.OrderCreator createOrderCreator(Order order, belvalio.NamedDefaultKey key, boolean focusRequested, boolean forceDefault) {
        return createOrderCreator(order, key, getOrderType(), null, focusRequested, forceDefault);
    }

    /** The model of the section's table, as getTableModel gives it. */
    public BlotterTable getModel() {
        return ticketsPage;
    }

    /** The model of the section's orders, as getTableModel gives it. */
    public BlotterTable getOrderModel() {
        return ticketsPage;
    }

    /** Applies the page's state to the section: its table takes input only while the page is ready. */
    public static void applyState(BlotterContext2 context, jclient.PageState state) {
        if (context == null || state == null) {
            return;
        }
        context.getTable().setEnabled(state.isReady());
        context.refresh();
    }

    /** The session the blotter works in, whose executor runs the blotter's background work. */
    public static ClientContext getBlotterComponent() {
        return BlotterContext.getInstance();
    }

    /** Takes the orders as tickets of the section, when the blotter's rules accept them. */
    protected void addOrders(Order... orders) {
        for (Order order : orders) {
            if (order != null && (orderRules == null || orderRules.accepts(order, false))) {
                ticketIndex.add(new OrderTicket(order));
            }
        }
        refresh();
    }

    /** A click on the table: the popup trigger shows the tickets menu. */
    protected void handleMouse(MouseEvent e) {
        if (e.isPopupTrigger() && table.getComponentPopupMenu() != null) {
            table.getComponentPopupMenu().show(table, e.getX(), e.getY());
        }
    }

    /** In simulated mode tickets are not sent on. */
    public void setSimulatedMode(boolean simulatedMode) {
        this.simulatedMode = simulatedMode;
    }

    public boolean isSimulatedMode() {
        return simulatedMode;
    }

    public void refresh() {
        table.revalidate();
        table.repaint();
    }

    /** Stops following the blotter. */
    public void detach() {
        selectionSync.dispose();
    }

    public void dispose() {
        detach();
        ticketIndex.clear();
        removeAll();
    }

    /** The model of the section's table: the page of ticket rows. */
    public BlotterTable getTableModel() {
        return ticketsPage;
    }

    /** Where the orders made from the section's tickets are reported, as getHistorySource gives it. */
    public OrderOptions getOrderSource() {
        return orderOptions;
    }

    /** The scroll pane the table is shown in. */
    public JScrollPane getScrollPane() {
        return (JScrollPane) javax.swing.SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
    }

    /** The orders of the section's rows. */
    public java.util.Collection<Order> getOrders() {
        return ticketsPage.getOrders();
    }

    /** The index that finds a ticket by its orders, as getTicketIndex gives it. */
    public TicketIndex getTicketMap() {
        return ticketIndex;
    }

    private final OrderLinks orderLinks = new OrderLinks();

    /** Which orders are linked to which of the section's tickets. */
    public OrderLinks getOrderLinks() {
        return orderLinks;
    }

    /** Makes the order a ticket of the section, when it is not one yet, and shows it. */
    public void showOrder(Order order) {
        if (order != null && !ticketIndex.find(order).isPresent()) {
            ticketIndex.add(new OrderTicket(order));
        }
        refresh();
    }

    /** The selection of the section's table. */
    public SelectionSync getSelection() {
        return selectionSync;
    }

    public void clearSelection() {
        table.clearSelection();
    }

    /**
     * Whether the view may make the order: it must be an order the view may select, with a valid
     * contract. When warn is set a refusal is shown to the user.
     */
    public static boolean canCreateOrder(BlotterTicketView view, Order order, boolean warn) {
        boolean allowed = order != null && view != null && view.canSelect(order)
                && !jclient.Contract2.isInvalid(order.getContract());
        if (!allowed && warn && view != null) {
            view.showWarning(Language.get("Order cannot be created"));
        }
        return allowed;
    }

    /**
     * A creator for a new order like the given one, of the kind, with the preset the key names;
     * focusRequested and forceDefault are kept in its options.
     */
    public static jclient.OrderCreator createOrderCreator(Order order, belvalio.NamedDefaultKey key, OrderKind kind,
            BlotterTicketView view, boolean focusRequested, boolean forceDefault) {
        jclient.OrderCreator creator = new jclient.OrderCreator(kind, order);
        if (key != null && key.getOrderDefault() != null) {
            creator.setOrderDefault(key.getOrderDefault());
        }
        creator.getOptions().setFocusRequested(focusRequested);
        creator.getOptions().setForceDefault(forceDefault);
        return creator;
    }

    /**
     * Makes the order the view asked for. The creator is used when the view may make the order;
     * otherwise the fallback gives a creator without a preset. With no creator at all, and unless
     * the default is already forced, the default path is taken with the options. The result
     * handler hears the order made and how it ended; the options are told of the order.
     */
    public static void createOrder(Order order, jclient.OrderCreator creator, boolean toFocus, boolean forceDefault,
            java.util.function.BiConsumer<Order, trader.order.OrderResult> resultHandler, OrderOptions options,
            java.util.function.Supplier<jclient.OrderCreator> fallback,
            java.util.function.Consumer<OrderOptions> defaultPath, BlotterTicketView view) {
        if (order == null) {
            return;
        }
        jclient.OrderCreator effective = creator != null && canCreateOrder(view, order, false) ? creator : null;
        if (effective == null && fallback != null) {
            effective = fallback.get();
        }
        if (effective == null) {
            if (!forceDefault && defaultPath != null) {
                defaultPath.accept(options);
            }
            return;
        }
        effective.getOptions().setFocusRequested(toFocus);
        effective.getOptions().setForceDefault(forceDefault);
        if (effective.getConflictHandler() != null) {
            effective.getConflictHandler().resolve(effective.getOrder());
        }
        if (options != null) {
            options.configure(effective.getOrder(), null);
        }
        BlotterContext.getInstance().getOrderEvents().createOrder(order.getContract(), effective, (made, notice) -> {
            trader.order.OrderResult result = made == null ? trader.order.OrderResult.REJECTED : trader.order.OrderResult.SAVED;
            if (resultHandler != null) {
                resultHandler.accept(made, result);
            }
        });
    }

    /**
     * What decides whether the section's ticket rows may be selected: the definition of the
     * blotter's ticket layout, or the default definition when the layout names none.
     */
    public static jcolumn.LayoutKeys selectionPolicy(BlotterContext2 context) {
        Layout layout = context.getBlotter().getTicketLayout();
        jcolumn.LayoutKeys keys = layout == null ? null : layout.getLayoutKeys();
        return keys != null ? keys : jcolumn.LayoutKeys.DEFAULT;
    }

    private static volatile boolean popupEnabled = true;

    /** Whether ticket windows show their popup menu on the orders table. */
    public static boolean isPopupEnabled() {
        return popupEnabled;
    }

    public static void setPopupEnabled(boolean enabled) {
        popupEnabled = enabled;
    }

    /**
     * The popup of a ticket window's orders table: cancel the selected orders (where the view
     * acts on orders and may cancel them) and select every row.
     */
    public static JPopupMenu createPopupMenu(BlotterView view) {
        JPopupMenu menu = new JPopupMenu();
        if (view instanceof OrderActionTarget && ((OrderActionTarget) view).isCancelable()) {
            JMenuItem cancel = new JMenuItem(Language.get("Cancel"));
            cancel.addActionListener(e -> CancelAction.SELECTED_ORDERS.perform((OrderActionTarget) view));
            menu.add(cancel);
        }
        JMenuItem selectAll = new JMenuItem(Language.get("Select All"));
        selectAll.addActionListener(e -> {
            CustomTable table = view.getCustomTable();
            if (table != null) {
                table.selectAll();
            }
        });
        menu.add(selectAll);
        return menu;
    }
}
