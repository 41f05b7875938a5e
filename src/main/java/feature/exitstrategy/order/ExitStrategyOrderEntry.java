/*
 * Holds one order row of a position exit strategy: the order, a selection toggle, an embedded
 * order editor and a value display. The constructor snapshots the order. Both the editor listener
 * and a delayed OrderUpdateTask lead to onOrderUpdated, which selects the row when the user has
 * edited the order and then fires ORDER_ATTRIBUTE to the strategy. Model changes lead to
 * refreshValues, which derives the working price and fills the display from the position's average
 * cost and an asynchronously priced value. A static attached-mode flag, set true at class load,
 * picks branches throughout. createPanel builds the editor that updateOrder and destroy later use.
 */
package feature.exitstrategy.order;

import feature.details.common.AccountChangeListener;
import feature.details.common.secondaryOfferingsKey;
import feature.exitstrategy.ExitStrategyEvent$Type;
import feature.exitstrategy.ui.ValueDisplay;
import feature.font.FontType;
import feature.quotedetails.model.QuoteDetailsItem;
import feature.selector.SelectorHelper;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import jclient.AppContext;
import jclient.Order;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.OrderColumns;

import cybezo.SubscriptionService;

import syvivio.OrderType;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.StringUtils;
import jutils.thread.DelayedTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ComponentUtils;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.extendedentry.ExtendedEditorOrderState;
import trader.extendedentry.ExtendedEntry;
import trader.extendedentry.attached.AttachedEntry;
import trader.permticket.OrderEntryMode;
import trader.permticket.embed.PersistentOrderTicket;
import trader.permticket.flowline.FlowLineOrderEditor;
import trader.permticket.flowline.FlowLineOrderEditorEvent;
import trader.permticket.flowline.FlowLineOrderEditorEvent.Type;
import trader.permticket.flowline.FlowLineOrderEditorFlavour;
import trader.permticket.flowline.FlowLineOrderEntryPanel;
import trader.permticket.flowline.FlowLineOrderListener;

import twslaunch.trader.common.Destroyable;

public class ExitStrategyOrderEntry implements Destroyable {

    private static final int ICON_SIZE = 16;

    /**
     * Shared by every entry; isNotAttached returns its negation.
     */
    private static boolean attachedMode;

    private static final Logger LOGGER = LogManager.getLogger();
    private PositionExitStrategy strategy;
    private final Tag tag;
    private ButtonModel selectionModel = new JToggleButton.ToggleButtonModel();
    private FlowLineOrderEditor editor;
    private JComponent checkComponent;
    /**
     * Never added to a layout. It is registered with the app's order-mode labels for the order's
     * contract, and unregistered in destroy or when updateOrder replaces an untransmitted order.
     */
    private final JLabel fakeModeLabel = new JLabel("Fake order entry mode label for attached order");
    private Order order;
    /**
     * Taken with createSnapshot(false) when an order is set and retaken with createSnapshot(true)
     * in scheduleRefresh. In attached mode canSubmit returns false once destroy has cleared it.
     */
    private AccountChangeListener orderSnapshot;
    /**
     * onOrderUpdated compares the live order with this capture and recaptures it after an edit is
     * picked up.
     */
    private AccountChangeListener pendingSnapshot;
    private secondaryOfferingsKey detailsModel;
    private final SelectorHelper listeners = new SelectorHelper();
    private ExtendedEntry extendedEntry;
    private AttachedEntry attached = PositionExitStrategy.DEFAULT_ATTACHED;
    private ValueDisplay valueDisplay;
    /**
     * Price refreshValues last acted on. In attached mode a repeat of this price skips the
     * refresh.
     */
    private double lastPrice = Double.MAX_VALUE;

    static {
        // Attached mode is on from class load until setAttachedMode changes it.
        setAttachedMode(true);
    }

    /**
     * scheduleRefresh triggers this; after its delay of 100 it runs OrderUpdateTask, which calls
     * onOrderUpdated.
     */
    private final DelayedTask refreshTimer = DelayedTask.create(100, new OrderUpdateTask(this));
    private final FlowLineOrderListener orderListener = new ExitOrderEditorListener(this);
    private ExtendedEditorOrderState editorState;
    /**
     * Set through setDirty; onOrderUpdated selects the row for a detected edit only while this is
     * true.
     */
    private boolean dirty;
    /**
     * Makes destroy run once in attached mode; OrderUpdateTask also reads it.
     */
    private boolean destroyed;

    private static AppContext getApi() {
        return AppContext.getInstance();
    }

    public Order getOrder() {
        return order;
    }

    public AttachedEntry getAttached() {
        return attached;
    }

    public boolean isSelected() {
        return selectionModel.isSelected();
    }

    public Tag getTag() {
        return tag;
    }

    public ButtonModel getSelectionModel() {
        return selectionModel;
    }

    public ExitStrategyOrderEntry(PositionExitStrategy strategy, Tag tag, AttachedEntry attached, Order order, boolean target) {
        // In attached mode a transmitted order returns before any label registration, and an
        // untransmitted one registers only when the API supports its contract. Outside attached
        // mode registration follows whether the order is transmitted.
        boolean nodeAttached = isNotAttached();
        this.strategy = strategy;
        this.tag = tag;
        this.attached = attached;
        valueDisplay = new ValueDisplay(target ? Tags.TARGET_TAG : Tags.NON_TARGET_TAG);
        this.order = order;
        // Editor state and both snapshots start from the order as given; onOrderUpdated and
        // canSubmit compare against them.
        editorState = ExtendedEditorOrderState.state(this.order);
        orderSnapshot = this.order.createSnapshot(false);
        pendingSnapshot = new AccountChangeListener();
        pendingSnapshot.capture(this.order);
        boolean state = Order.isTransmitted(this.order);
        if (!nodeAttached) {
            if (state) {
                return;
            }
            state = getApi().supportsContract(getOrder().getContract());
        }
        if (state) {
            getApi().getOrderModeLabels().register(getOrder().getContract(), fakeModeLabel, StringUtils.defaultValue());
        }
    }

    public void updateOrder(Order order) {
        boolean configured = isNotAttached();
        // In attached mode the old order's label is dropped only when that order was untransmitted
        // and a different instance. The new order then replaces it, with fresh editor state and
        // snapshots.
        if (!configured) {
            if (!Order.isTransmitted(this.order) && this.order != order) {
                getApi().getOrderModeLabels().unregister(fakeModeLabel);
            }
            this.order = order;
            editorState = ExtendedEditorOrderState.state(this.order);
            orderSnapshot = this.order.createSnapshot(false);
            pendingSnapshot = new AccountChangeListener();
            pendingSnapshot.capture(this.order);
        }
        // In attached mode the editor receives the order only after createPanel has built it.
        if (configured || editor != null) {
            editor.setOrder(this.order, null);
        }
    }

    public void setExtendedEntry(ExtendedEntry entry) {
        boolean active = isNotAttached();
        // In attached mode the previous extended entry is destroyed before it is replaced; destroy
        // passes null to just release it.
        if (!active && extendedEntry != null) {
            extendedEntry.destroy();
        }
        extendedEntry = entry;
    }

    @Override
    public void destroy() {
        boolean configured = isAttachedMode();
        // In attached mode destroy returns on a second call. The first call unregisters the label,
        // stops the timer, detaches and disposes the editor, destroys the extended entry and
        // listeners, and drops the snapshots and details key.
        if (configured) {
            if (destroyed) {
                return;
            }
            destroyed = true;
            getApi().getOrderModeLabels().unregister(fakeModeLabel);
            refreshTimer.destroy();
        }
        if (configured) {
            if (editor != null) {
                editor.removeListener(orderListener);
                editor.dispose();
                editor = null;
            }
            setExtendedEntry(null);
            listeners.destroy();
            orderSnapshot = null;
            pendingSnapshot = null;
            detailsModel = null;
        }
        // With strategy null, onOrderUpdated returns at once, so a timer run after destroy does
        // nothing.
        strategy = null;
    }

    public void addListener(Destroyable listener) {
        listeners.add(listener);
    }

    private void onOrderUpdated() {
        boolean config = isAttachedMode();
        PositionExitStrategy owner = strategy;
        if (owner == null) {
            return;
        }
        AccountChangeListener snapshot = pendingSnapshot;
        if (config) {
            // detailsModel is set only by createPanel, so no snapshot comparison happens before
            // the panel exists or after destroy.
            if ((snapshot != null) && !Order.isTransmitted(order) && detailsModel != null) {
                boolean clientConfig = snapshot.matches(order, detailsModel);
                // Pick up the user's edits only when they differ from the ticket's defaults
                if (!clientConfig && dirty) {
                    select();
                    // Recapturing makes the next comparison relative to this edit, so the same
                    // edit does not select the row again.
                    snapshot.capture(order);
                }
            }
            owner.fireEvent(ExitStrategyEvent$Type.ORDER_ATTRIBUTE);
        }
    }

    public void select() {
        selectionModel.setSelected(true);
    }

    public boolean canSubmit() {
        // In attached mode an entry can submit only while its order is untransmitted and its
        // snapshot still exists. Outside attached mode the result is whether the order is
        // transmitted.
        boolean snapshot = isNotAttached();
        if (!snapshot && orderSnapshot == null) {
            return false;
        }
        if (snapshot) {
            return Order.isTransmitted(order);
        }
        if (!(Order.isTransmitted(order))) {
            return true;
        }
        return false;
    }

    public void scheduleRefresh() {
        boolean snapshot = isNotAttached();
        // In attached mode transmitted orders are not refreshed; untransmitted ones get a fresh
        // snapshot before the timer is scheduled.
        if (!snapshot) {
            if (Order.isTransmitted(order)) {
                return;
            }
            orderSnapshot = order.createSnapshot(true);
        }
        refreshTimer.schedule();
    }

    public JPanel createPanel(WintabColorSchemaStyle style, FontType fontType) {
        boolean disable = isAttachedMode();
        // Builds the row: a check component from the attached entry, an editor laid out with
        // buildColumns, and a flow-line entry panel wired to a ClearingHandler for the strategy.
        // The row holds that field panel, a separator, the value display and a filler.
        checkComponent = attached.createCheckComponent(this, fontType);
        if ((disable) && strategy.isEmbedded()) {
            checkComponent.putClientProperty("DISABLE_FOCUS_GLOW", Boolean.TRUE);
        }
        // In attached mode the check component is treated as a JCheckBox, and its actions go to a
        // CellValueCalculator.
        if (disable) {
            ((JCheckBox) checkComponent).addActionListener(new CellValueCalculator(this));
        }
        // Setting this key is what lets onOrderUpdated start comparing snapshots.
        detailsModel = PersistentOrderTicket.createKey();
        Layout editorLayout = new ExitStrategyOrderProxy$4(this, "Tmp Extended Order Entry");
        editorLayout.getColumns().addAll(buildColumns());
        editorLayout.setContext(getApi());
        editor = new FlowLineOrderEditor(editorLayout);
        editor.setFlavour(FlowLineOrderEditorFlavour.EXTENDED_ORDER_ENTRY);
        editor.setOrder(order, null);
        editor.addListener(orderListener);
        ClearingHandler listener = new ClearingHandler(strategy);
        FlowLineOrderEntryPanel entryPanel = new FlowLineOrderEntryPanel(editor, fontType, style, ICON_SIZE, OrderEntryMode.MODE_6_EXIT_STRATEGY, listener, null);
        entryPanel.getEditorComponent().setEmbedded(strategy.isEmbedded());
        entryPanel.setOpaque(false);
        entryPanel.getEditorComponent().addMouseMotionListener(new EditorMouseMoveListener(this));
        // Fired after orderListener is attached, so the listener also sees the initial order.
        editor.fireEvent(FlowLineOrderEditorEvent.Type.ORDER);
        JPanel fieldPanel = new JPanel(new BorderLayout());
        fieldPanel.add(checkComponent, BorderLayout.WEST);
        fieldPanel.add(ComponentUtils.wrapTransparent(entryPanel), BorderLayout.CENTER);
        fieldPanel.setOpaque(false);
        JPanel result = ComponentUtils.layoutInRow(1, new Component[]{fieldPanel, ComponentUtils.createSeparator(), ComponentUtils.withMargin(valueDisplay, 2), ComponentUtils.createFiller()});
        if (StringUtils.checkFlag()) {
            setAttachedMode(!disable);
        }
        return result;
    }

    private Columns buildColumns() {
        // In attached mode this keeps, in the attached entry's order, only the ids that
        // OrderColumns.ALL knows, and silently drops the rest. Outside attached mode the first id
        // returns ALL outright. An empty id list gives empty Columns in either mode.
        Columns orderColumns = new Columns();
        boolean hasEmpty = isNotAttached();
        for (int columnId : (attached.getColumnIds())) {
            if (hasEmpty) {
                return OrderColumns.ALL;
            }
            Column column = OrderColumns.ALL.findColumn(columnId);
            if (column != null) {
                orderColumns.add(column);
            }
        }
        return orderColumns;
    }

    private void onModelChanged() {
        refreshValues();
    }

    // Resolves the price the order works at from its type, then updates the profit display
    private void refreshValues() {
        double serviceRequest = Double.MAX_VALUE;
        OrderType orderType = order.getOrderType();
        boolean og = isNotAttached();
        boolean isPrice = orderType.hasPrice();
        // In attached mode the price comes from the first field the type has: its limit price,
        // else its aux price, else its trigger price unless the type skips it.
        if (!og) {
            if (isPrice) {
                serviceRequest = order.getPrice(false);
                isPrice = StringUtils.isValidPrice(serviceRequest);
            } else if (orderType.hasAuxPrice() || orderType.isAuxPriceType()) {
                serviceRequest = order.getAuxPrice();
                isPrice = StringUtils.isValidPrice(serviceRequest);
            } else if (orderType.hasTriggerPrice()) {
                if (!orderType.skipsTriggerPrice()) {
                    serviceRequest = order.getTriggerPrice();
                }
                isPrice = StringUtils.isValidPrice(serviceRequest);
            } else {
                isPrice = StringUtils.isValidPrice(serviceRequest);
            }
        }
        // Returns on an invalid price. In attached mode it also returns when the price equals the
        // last one handled, so repeated model events don't request again.
        if (!isPrice || (!og && serviceRequest == lastPrice)) {
            return;
        }
        lastPrice = serviceRequest;
        SubscriptionService scanner = getApi().getMarketData().getSubscriptionService();
        // Contracts the subscription service supports go through IndicativeContractPricer. The rest are priced
        // asynchronously by ExitStrategyPricer.
        boolean subscribed = og || scanner.supports(order.getContract());
        if (subscribed) {
            scanner.request(order.getContract().getKey(), new IndicativeContractPricer(this, serviceRequest));
        }
        if (og || !subscribed) {
            ExitStrategyPricer.calculateValue(order.getContract(), serviceRequest).thenAccept(this::showValue);
        }
        // Example in attached mode: average cost 50, price 55 and quantity 10 give ask = (55 - 50)
        // * 10 = 50.
        double anchor = strategy.getPosition().getAverageCost().getAmount();
        double ask = anchor;
        if (!og) {
            if (!StringUtils.isValidValue(ask)) {
                return;
            }
            ask = (serviceRequest - anchor) * strategy.getPosition().getQuantity().doubleValue();
        }
        // Starts as 1 for a short quantity and 0 otherwise. In attached mode this becomes -100 or
        // 100, so a long position at 55 over cost 50 shows (5 / 50) * 100 = 10%.
        int sign = strategy.getPosition().getQuantity().isNegative() ? 1 : 0;
        if (!og) {
            sign = sign != 0 ? -100 : 100;
        }
        double selectionModel = ((serviceRequest - anchor) / anchor) * sign;
        // A value that is not displayable yields a null item, which is passed to setValues as is.
        QuoteDetailsItem tickType = StringUtils.isDisplayable(ask) ? new QuoteDetailsItem(order.formatPrice(ask), ask, false) : null;
        QuoteDetailsItem commonKey = StringUtils.isDisplayable(selectionModel) ? new QuoteDetailsItem(order.formatPrice(selectionModel) + '%', selectionModel, false) : null;
        valueDisplay.setValues(tickType, commonKey);
    }

    private void showValue(double value) {
        valueDisplay.setProbability(value);
    }

    @Override
    public String toString() {
        boolean WaypointPriceRule = isAttachedMode();
        // In attached mode selected entries show "+ " before the order text.
        return attached + ": " + (!WaypointPriceRule ? "" : (selectionModel.isSelected() ? "+ " : "")) + order.toString();
    }

    static boolean isDestroyed(ExitStrategyOrderEntry entry) {
        return entry.destroyed;
    }

    static void notifyOrderUpdated(ExitStrategyOrderEntry entry) {
        entry.onOrderUpdated();
    }

    static void notifyModelChanged(ExitStrategyOrderEntry entry) {
        entry.onModelChanged();
    }

    static PositionExitStrategy getStrategy(ExitStrategyOrderEntry entry) {
        return entry.strategy;
    }

    /**
     * Returns the value it stores so callers can use the assignment inline.
     */
    static boolean setDirty(ExitStrategyOrderEntry entry, boolean dirty) {
        entry.dirty = dirty;
        return dirty;
    }

    static Order orderOf(ExitStrategyOrderEntry entry) {
        return entry.order;
    }

    static Logger getLogger() {
        return LOGGER;
    }

    static void deliverValue(ExitStrategyOrderEntry entry, double value) {
        entry.showValue(value);
    }

    public static void setAttachedMode(boolean attachedMode) {
        ExitStrategyOrderEntry.attachedMode = attachedMode;
    }

    public static boolean isAttachedMode() {
        return attachedMode;
    }

    public static boolean isNotAttached() {
        return !(isAttachedMode());
    }
}
