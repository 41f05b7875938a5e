package feature.spreadbuilder;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import jutils.StringUtils;

import pelbetec.selection.SelectionContext;

import feature.spreadbuilder.ui.SpreadBuilderLauncher;

/**
 * The spread builder of one window as the rest of the client names it: the builder facade of the
 * content ({@link SpreadBuilderFacade}), plus the entry points that open a spread builder window for a product.
 */
public class SpreadBuilder extends SpreadBuilderFacade {

    public SpreadBuilder(OptionSpreadContent content) {
        super(content);
    }

    /** A builder of the content; the task runs once the builder's view is ready. */
    public SpreadBuilder(OptionSpreadContent content, Runnable readyTask) {
        super(content, readyTask);
    }

    /** Opens the spread builder for the product, its chain started from the product itself. */
    public static void open(String prodCode) {
        open(prodCode, null);
    }

    /**
     * Opens the spread builder for the product. The template contract, when there is one, is the
     * contract the builder's chain starts from; without it the product's underlying (a contract
     * of the product code) is used. A blank product code opens nothing.
     */
    public static void open(String prodCode, Contract2 template) {
        if (StringUtils.isEmpty(prodCode)) {
            return;
        }
        Contract2 start = Contract2.isEmpty(template)
                ? new Contract2(0, prodCode, ColumnFilter.STOCK, "", "")
                : template;
        SpreadBuilderLauncher launcher = ClientContext.getInstance().getTool(SpreadBuilderLauncher.class);
        if (launcher == null) {
            return;
        }
        launcher.openForSelection(start, SelectionContext.PRIMARY);
    }

    /** The session whose services (order checks among them) the builder's actions use. */
    static ClientContext getServices() {
        return ClientContext.getInstance();
    }

    /** The session's services, as the order paths of the builder name them. */
    static ClientContext services() {
        return getServices();
    }

    /** The builder's legs as a combo: each leg's contract, with its ratio signed by its side. */
    static trader.option.combo.ComboContext combo(SpreadBuilder builder) {
        trader.option.combo.ComboContext combo = new trader.option.combo.ComboContext(null);
        combo.setLegCount(builder.getLegs().size());
        for (Leg leg : builder.getLegs()) {
            int ratio = leg.getSide() == jfix.FixCharUtil.SECONDARY ? -leg.getRatio() : leg.getRatio();
            combo.addLeg(new trader.option.combo.ComboLeg(leg.getContract(), ratio, combo));
        }
        return combo;
    }

    /** The order of the builder's ticket: the order its view's model holds; null before one is built. */
    static jclient.Order getTicketOrder(SpreadBuilder builder) {
        return builder.getOrderModel().getOrder();
    }

    /**
     * Sends a copy of the builder's ticket order for the contract: reversed to the other side when
     * asked, with the user's confirmations unless confirm is off. The builder's tracker follows
     * the copy once it went out; the callbacks run after the checks ended either way. Without a
     * ticket order nothing is sent and only the callbacks run.
     */
    static void submit(SpreadBuilder builder, Contract2 contract, boolean reverse, boolean confirm, Runnable[] callbacks) {
        jclient.Order ticket = getTicketOrder(builder);
        if (ticket == null || jclient.Order.isNoOrder(ticket)) {
            runAll(callbacks);
            return;
        }
        jclient.Order order = new jclient.Order(ticket);
        if (!Contract2.isUnset(contract)) {
            order.setContract(contract);
        }
        if (reverse) {
            order.setSide(order.isBuy() ? jclient.Order.SELL : jclient.Order.BUY);
        }
        builder.followStatus(order.isBuy() ? jfix.FixCharUtil.BUY : jfix.FixCharUtil.SELL, reverse);
        services().getOrderManager().transmit(order, true, !confirm, false, null, (sentOrder, sent) -> {
            if (sent) {
                tracker(builder).track(sentOrder);
            }
            runAll(callbacks);
        });
    }

    private static void runAll(Runnable[] tasks) {
        if (tasks == null) {
            return;
        }
        for (Runnable task : tasks) {
            if (task != null) {
                task.run();
            }
        }
    }

    /** The content panel of the builder's view; null before the view has one. */
    feature.spreadbuilder.ui.SpreadBuilderComponent panel() {
        return getView() == null ? null : feature.spreadbuilder.ui.SpreadBuilderView.getSpreadComponentOf(getView());
    }

    /** Whether the builder takes input; one whose panel is not built yet counts as active. */
    static boolean isActive(SpreadBuilder builder) {
        feature.spreadbuilder.ui.SpreadBuilderComponent panel = builder.panel();
        return panel == null || panel.isActive();
    }

    /**
     * Takes an order the builder's ticket sent (the source tells how, e.g. "transmit"): the
     * builder's tracker follows it and the panel shows it as the combo's order.
     */
    static void handleOrder(SpreadBuilder builder, jclient.Order order, String source) {
        if (order == null) {
            return;
        }
        LOG.info("spread order " + order.getDisplayName() + " handled from " + source);
        tracker(builder).track(order);
        feature.spreadbuilder.ui.SpreadBuilderComponent panel = builder.panel();
        if (panel != null) {
            panel.setOrder(order);
        }
        // The windows of the builder's group that were built on the old combo start over.
        javax.swing.SwingUtilities.invokeLater(new ResetBroadcastTask(builder, order, source));
    }

    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(SpreadBuilder.class);

    static org.apache.logging.log4j.Logger logger() {
        return LOG;
    }

    /** The handler of the status updates of the builder's last sent order; only it applies them. */
    private volatile OrderStatusHandler statusHandler;
    /** Whether the status updates of the last sent order are shown on the other side. */
    private final java.util.concurrent.atomic.AtomicBoolean inverted = new java.util.concurrent.atomic.AtomicBoolean();
    private final java.util.List<jclient.OrderChangeListener> orderListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Tells the order listeners of a changed order of the builder. */
    private final jclient.OrderChangeListener orderListener = order -> {
        for (jclient.OrderChangeListener listener : orderListeners) {
            listener.orderChanged(order);
        }
    };

    /** Hears the changes of the orders the builder sent. */
    public void addOrderListener(jclient.OrderChangeListener listener) {
        if (listener != null) {
            orderListeners.add(listener);
        }
    }

    public void removeOrderListener(jclient.OrderChangeListener listener) {
        orderListeners.remove(listener);
    }

    static OrderStatusHandler getStatusHandler(SpreadBuilder builder) {
        return builder.statusHandler;
    }

    static jclient.OrderChangeListener getOrderListener(SpreadBuilder builder) {
        return builder.orderListener;
    }

    /**
     * Starts following the status of the orders the builder sends from now on, stamped with the
     * side they were sent from; a handler made before stops reacting. With reverse the orders are
     * shown on the other side.
     */
    OrderStatusHandler followStatus(jfix.FixCharUtil source, boolean reverse) {
        inverted.set(reverse);
        OrderStatusHandler handler = new OrderStatusHandler(this, source, inverted);
        if (statusHandler == null) {
            services().getOrderManager().addOrderListener(statusListener);
        }
        statusHandler = handler;
        return handler;
    }

    /** Passes the server's updates of the builder's orders to the current status handler. */
    private final jclient.OrderListener statusListener = new jclient.OrderListener() {
        @Override
        public void onOrderEvent(jclient.Order order, boolean fromServer) {
            OrderStatusHandler handler = statusHandler;
            if (handler != null && fromServer && order != null
                    && (isTicketOrder(SpreadBuilder.this, order) || tracker(SpreadBuilder.this).getOrders().contains(order))) {
                handler.onOrderStatus(order, null);
            }
        }
    };

    /** Whether the order is the builder's ticket order (the same object or the same order). */
    static boolean isTicketOrder(SpreadBuilder builder, jclient.Order order) {
        jclient.Order ticket = getTicketOrder(builder);
        return ticket != null && order != null && (ticket == order || ticket.getId() == order.getId()
                || ticket.getOrderId() != 0 && ticket.getOrderId() == order.getOrderId());
    }

    /** Takes the server state of one order into another: its id, status, fill, quantity and prices. */
    static void copyOrder(jclient.Order from, jclient.Order to) {
        if (from == null || to == null || from == to) {
            return;
        }
        to.setOrderId(from.getOrderId());
        to.setQuantity(from.getQuantity());
        to.setLimitPrice(from.getLimitPrice(), false);
        to.setAuxPrice(from.getAuxPrice());
        to.setFilled(from.getFilled());
        to.setStatus(from.getStatus(), from.getStatusText());
    }

    /**
     * Shows the order in the builder: its quantity becomes the builder's and its panel shows it.
     * Unless keepSide, the order is shown on the other side (the builder was reversed).
     */
    static void applyOrder(SpreadBuilder builder, jclient.Order order, boolean keepSide) {
        if (order == null) {
            return;
        }
        jclient.Order shown = keepSide ? order : new jclient.Order(order, trader.order.proc.CloningType.SIDE_REVERSAL);
        if (shown.getQuantity() != null && shown.getQuantity().toDouble() > 0) {
            builder.setQuantity((int) Math.round(shown.getQuantity().toDouble()));
        }
        feature.spreadbuilder.ui.SpreadBuilderComponent panel = builder.panel();
        if (panel != null) {
            panel.setOrder(shown);
        }
    }

    /** Takes an order of the builder that is not its ticket: its tracker follows it. */
    public void setOrder(jclient.Order order) {
        if (order != null) {
            tracker(this).track(order);
        }
    }

    /** The settings the builder was opened with: its window group and whether it is the probability lab. */
    static BuilderSettings settings(SpreadBuilder builder) {
        return new BuilderSettings(builder);
    }

    /** The builder's run, with the list of the orders it placed. */
    BuilderSession model() {
        return getSession();
    }

    /** The tracker of the orders the builder's current run placed. */
    static OrderTracker tracker(SpreadBuilder builder) {
        return builder.getSession().getTracker();
    }

    private trader.option.combo.ComboContext combo;

    /** The combo the builder's legs make, as the option chains show it; made on first use. */
    public synchronized trader.option.combo.ComboContext getCombo() {
        if (combo == null) {
            combo = new trader.option.combo.ComboContext(new OptionSpreadComboLayout());
        }
        return combo;
    }

    /** The window group the builder's view is shown in; null when it is in none. */
    public belvalio.WindowGroup getGroup() {
        feature.spreadbuilder.ui.SpreadBuilderView view = getView();
        return view == null ? null : view.getGroup();
    }
}
