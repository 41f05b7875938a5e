package feature.spreadbuilder;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

import jutils.StringUtils;

import pelbetec.selection.SelectionContext;

import feature.spreadbuilder.ui.SpreadBuilderLauncher;

/**
 * The spread builder of one window as the rest of the client names it: the builder facade of the
 * content ({@link Flags}), plus the entry points that open a spread builder window for a product.
 */
public class SpreadBuilder extends Flags {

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
    }

    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(SpreadBuilder.class);

    /** The tracker of the orders the builder's current run placed. */
    static OrderTracker tracker(SpreadBuilder builder) {
        return builder.getSession().getTracker();
    }
}
