/*
 * Holds the state of an embedded persistent order ticket: the contract it shows, the order held by
 * its flow line controller, and the message that explains why no order can be entered. Contract
 * selections and incoming orders are wrapped in OkAction requests, which must supersede the
 * pending request before they are applied through EdtExecutor. A record change runs a preset
 * lookup through PresetSender, then permission and eligibility checks; these either show an empty
 * order with a message or load the contract. Events queued by fireEvent are later dispatched to
 * the registered WintabEventListeners, and an ORDER dispatch records the order stamp that isStale
 * compares. Most branches depend on the static tag from getTag, and static accessors give helper
 * classes in the package access to private state.
 */
package trader.permticket.embed;

import feature.clearing.ClearingEvent;
import feature.combo.position.ComboPositionAggregation;
import feature.configure.ConfigurationNode;
import feature.configure.order.OrderDependencyHighlighter;
import feature.configure.order.PresetFieldDependencyManager;
import feature.configure.order.PresetFieldDependencyManager$DEPENDENCY_TYPE;
import feature.configure.plugins.generic.GenericPluginKeys;
import feature.details.common.DetailsHelper;
import feature.details.common.DetailsProvider;
import feature.messages.Messages;

import jalrotor.AccountListener;
import jalrotor.def.AccountSpec;

import norrivio.Attribute;
import norrivio.Attributes;
import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.Clearing;
import norrivio.attribs.DisplaySize;
import norrivio.attribs.OrderRef;
import norrivio.attribs.OutsideRth;
import norrivio.attribs.PostOnly;
import norrivio.attribs.TradingToolId;
import norrivio.attribs.holder.CashQuantityValue;
import norrivio.attribs.holder.ExchangeHolder;
import norrivio.attribs.holder.LimitPriceHolder;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.SideHolder;
import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.holder.StopPriceHolder;
import norrivio.attribs.holder.TIFHolder;
import norrivio.attribs.internal.UnresolvedClearingRuleAttribute;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.ClientHelper;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jclient.OrderListener;
import jclient.page.IconFactory;
import jclient.record.RecordHandle;

import jcolumn.IconRenderer;
import jcolumn.Layout;
import jcolumn.LayoutKeys;

import jalrorio.ContractLoader;

import fa.allocations.AllocationParams;

import jfix.AccountAdditionInfo;
import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.PresetSender;

import syvivio.OrderType;

import talnozo.Fraction;

import jsecdef.DefinitionContent;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import belvalio.OrderDefaultSet;

import veldaren.wintab.HotkeyHandler;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabModelListener;
import veldaren.wintab.WintabPanelModel;
import veldaren.wintab.WintabSource;
import veldaren.wintab.WintabTab;

import jutils.Listener;
import jutils.Quantity;
import jutils.StringUtils;

import qmor.orders.OrderTable2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.CorpActionSecDefProcessor;
import trader.common.tag.Tags;
import trader.configuration.TicketConfiguration;
import trader.extendedentry.attached.AttachedExtendedEntry;
import trader.extendedentry.attached.AttachedOrderLookup;
import trader.order.OrderChangeSource;
import trader.order.OrderOrigin;
import trader.order.OrderRules;
import trader.order.entry.OrderDialog;
import trader.order.entry.OrderDialog$Action;
import trader.permticket.OrderEntryMode;
import trader.permticket.PersistentOrderTicketConfig;
import trader.permticket.PersistentOrderTicketWindowFactory;
import trader.permticket.TicketPermissions;
import trader.permticket.TicketWindow;
import trader.permticket.flowline.AllocationEntryMode;
import trader.permticket.flowline.FlowlineController;
import trader.permticket.flowline.FlowlineListener;

import twslaunch.jutils.EdtExecutor;
import twslaunch.trader.common.Disposable;

/**
 * Persistent order ticket
 */
public class PersistentOrderTicket implements WintabPanelModel, WintabSource, WintabModelListener, Disposable {

    private static final Logger logger = LogManager.getLogger(PersistentOrderTicket.class);

    /**
     * Holds the runtime classes of the KEY objects, not the keys themselves, so a membership test
     * must use an attribute's getClass(); helpers reach it through getTrackedAttributeTypes.
     */
    private static final Set<Class<? extends Attribute>> trackedAttributeTypes = StringUtils.setOf(new Class[]{
            OrderTypeHolder.KEY.getClass(),
            SizeHolder.KEY.getClass(),
            LimitPriceHolder.KEY.getClass(),
            StopPriceHolder.KEY.getClass(),
            TIFHolder.KEY.getClass(),
            OutsideRth.KEY.getClass(),
            AllowPreOpenForRth.KEY.getClass(),
            PostOnly.KEY.getClass(),
            ExchangeHolder.KEY.getClass(),
            DisplaySize.KEY.getClass(),
            OrderRef.KEY.getClass()});

    /**
     * Filled once in the static initializer from OrderTable2.collectAttributeClasses and only
     * handed out through getExcludedClasses.
     */
    private static final Set<Class<?>> excludedClasses;
    private OrderEntryMode entryMode;
    private boolean working;
    private boolean locked;
    /**
     * Ids shared with package helpers through pendingIdsOf; destroy empties the set.
     */
    private final Set<Integer> pendingIds = new HashSet<>();
    /**
     * Shared with helpers through counterOf; destroy sets it to -1.
     */
    private final AtomicInteger counter = new AtomicInteger();
    private FlowlineController flowline;
    /**
     * Stamp of the flow-line order at the last ORDER dispatch; isStale applies an order only when
     * its stamp equals this value.
     */
    private long lastStamp;
    private final DetailsProvider details;
    private final DetailsHelper detailsHelper = new DetailsHelper();
    private final AttachedExtendedEntry extendedEntry = new AttachedExtendedEntry();
    private Window parentWindow;
    private Boolean oneSidedFlag;
    /**
     * Reset to null by updateForRecord, and by synchronizeOrder when the synchronizer switches
     * contract, so attributes never carry over from an earlier record.
     */
    private Attributes attributes;
    /**
     * The latest accepted request; its record is what updateState works on. It starts with an
     * empty contract, so with the tag set updateState does nothing until a record has been
     * accepted.
     */
    private OkAction pendingRequest = new OkAction(this, Contract2.EMPTY);
    private final OrderSynchronizer synchronizer = new OrderSynchronizer(this, null);
    private final PropertyChangeListener propertyListener = new PropertyChangeHandler(this);
    private final TicketConfiguration configuration;
    private final RecordHandle recordListener;
    private final RecordHelper recordHelper;
    private final ClientHelper clientHelper;
    private final Listener<Contract2> corpActionObserver;
    private final CopyOnWriteArrayList<WintabEventListener> listeners;
    private final FlowlineListener flowlineListener;
    private final AccountListener accountListener;
    private final OrderListener orderListener;
    private boolean extendedPopupVisible;
    private final HotkeyHandler hotkeyHandler;
    private FixCharUtil pressedSide;
    /**
     * Order watched through orderObserver; clearPendingOrder detaches the observer before dropping
     * the reference, and helpers set both through setPendingOrder and setOrderObserver.
     */
    private Order order;
    private Observer orderObserver;
    private AtomicBoolean changing;
    private static String tag;

    static {
        // Sets the static tag that most instance methods test; the fuller code paths run only
        // while it is non-null.
        setTag("AlOWP");
        excludedClasses = OrderTable2.collectAttributeClasses();
    }

    private void scheduleCorpActionUpdate(Contract2 record) {
        // runLater defers notifyCorpAction until the current event has finished, so the listeners
        // see the corporate action after the change that triggered it.
        EdtExecutor.runLater(() -> notifyCorpAction(record));
    }

    @Override
    public Contract2 getRecord() {
        return synchronizer.getRecord();
    }

    /** The record the ticket shows now, as getRecord. */
    public Contract2 getCurrentRecord() {
        return getRecord();
    }

    @Override
    public boolean isWorking() {
        return working;
    }

    /**
     * With the tag set, returns true when a record is present; with the tag null, the test is
     * inverted and returns true only for a null record.
     */
    public boolean canShowOrder() {
        String tag = getTag();
        boolean result = Contract2.isNull(getRecord());
        if (tag != null) {
            result = !result;
        }
        return result;
    }

    public boolean isFlowlineReady() {
        return flowline.isReady();
    }

    public boolean hasFlowlineOrderText() {
        return StringUtils.isNotEmpty(flowline.getMessage());
    }

    /**
     * Volatile, so a value set from one thread is seen by readers on another.
     */
    private volatile boolean previewOnly;

    /** A preview-only ticket shows its order but takes no input from its interactive cells. */
    public boolean isPreviewOnly() {
        return previewOnly;
    }

    public void setPreviewOnly(boolean previewOnly) {
        this.previewOnly = previewOnly;
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    public OrderEntryMode getEntryMode() {
        // Reads the live settings each time, not the entryMode field, which is fixed at
        // construction and changed only by updateEntryMode.
        return getTicketConfig().getEntryMode();
    }

    public boolean oneSidedAction() {
        // With the tag set, a flag never set by setOneSidedAction reads as false.
        String tag = getTag();
        Boolean flag = oneSidedFlag;
        if (tag != null) {
            if (flag == null) {
                return false;
            }
            flag = oneSidedFlag;
        }
        return flag;
    }

    public Window getParentWindow() {
        return parentWindow;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public boolean isExtendedPopupVisible() {
        return extendedPopupVisible;
    }

    public FixCharUtil getPressedSide() {
        return pressedSide;
    }

    public HotkeyHandler getHotkeyHandler() {
        return hotkeyHandler;
    }

    @Override
    public AccountSpec getAccountSpec() {
        return getClientContext().getAccountSpec();
    }

    public FlowlineController getFlowline() {
        return flowline;
    }

    public void setParentWindow(Window w) {
        parentWindow = w;
    }

    /** The ticket now shows in the window. */
    public void attach(Window frame) {
        setParentWindow(frame);
    }

    /** Trades picked in another window of the group: the ticket takes the contract of the last one. */
    public void update(java.util.List<Order> trades) {
        // A null or empty list changes nothing.
        if (trades == null || trades.isEmpty()) {
            return;
        }
        // Only the last trade counts; for three trades this is index 2. Its contract is applied
        // only if the synchronizer accepts it.
        Order last = trades.get(trades.size() - 1);
        if (last != null && last.getContract() != null && acceptsRecord(last.getContract())) {
            setContract(last.getContract());
        }
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public void setAttributes(Attributes attrs) {
        this.attributes = attrs;
    }

    protected static ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    protected static PresetSender getPresetSender() {
        return getClientContext().getOrderEntrySettings().getPresetSender();
    }

    protected PersistentOrderTicketConfig getTicketConfig() {
        // Reads the settings on each call, so a change to the ticket settings takes effect on the
        // next call.
        return getClientContext().getSettingsManager().getSettings().getPersistentOrderTicketConfig();
    }

    protected boolean isPermitted(Contract2 r) {
        return TicketPermissions.isPermitted(r);
    }

    private boolean hasPositionFor(Contract2 r) {
        // Looks up the position in the selected account's portfolio, using the aggregation from
        // the position settings; an invalid quantity means no position.
        final AccountSpec spec = getClientContext().getAccountManager().getSelectedAccount();
        return Quantity.isValid(getClientContext().getPortfolioManager().getPortfolio(spec)
                .getPosition(r, getClientContext().getOrderEntrySettings().getPositionSettings().getAggregation()));
    }

    public PersistentOrderTicket(HotkeyHandler handler) {
        this(handler, true);
    }

    public PersistentOrderTicket(HotkeyHandler handler, boolean activeAccount) {
        final String lock = getTag();
        // Every helper below captures this ticket, so all of them exist before the ticket
        // registers itself with the flow line, the order manager and the property support further
        // down.
        configuration = new TicketConfiguration2(this);
        recordListener = new RecordHandleImpl(this);
        recordHelper = new RecordHelper(this, null);
        clientHelper = new ClientHelperImpl(this);
        corpActionObserver = new CorpActionListener(this);
        listeners = new CopyOnWriteArrayList<>();
        flowlineListener = new FlowlineEventHandler(this);
        accountListener = new AccountListenerImpl(this);
        orderListener = new OrderListenerImpl(this);
        changing = new AtomicBoolean();
        hotkeyHandler = handler;
        entryMode = getTicketConfig().getEntryMode();
        // With the tag set and the entry mode's layout type CUSTOM, the stored custom layout is
        // used; in every other case the layout type creates a new layout.
        Layout layout = lock != null ? (entryMode.layoutType() == LayoutKeys.CUSTOM) ? getTicketConfig().getCustomLayout() : entryMode.layoutType().createLayout() : entryMode.layoutType().createLayout();
        final AllocationEntryMode allocationMode = TicketPermissions.getAllocationEntryMode();
        final Layout allocationLayout = allocationMode.layout();
        flowline = new FlowlineController(layout, allocationMode, allocationLayout, true, true);
        details = createDetailsProvider();
        registerConfig(configuration);
        getClientContext().getPropertySupport().addPropertyChangeListener(propertyListener);
        flowline.addListener(flowlineListener);
        getClientContext().getOrderManager().addOrderListener(orderListener);
        // The account listener and the corporate-action observer are added only with the tag set,
        // and the account listener only for an active-account ticket; destroy removes both
        // whatever was added.
        if (lock != null) {
            if (activeAccount) {
                registerAccountListener();
            }
            CorpActionSecDefProcessor.CorpActionObserver.OBSERVERS.add(corpActionObserver);
        }
    }

    @Override
    public void destroy() {
        // Runs first, so the pending order's observer is detached while the tag still governs
        // clearPendingOrder.
        clearPendingOrder();
        parentWindow = null;
        listeners.clear();
        pendingIds.clear();
        getClientContext().getOrderManager().removeOrderListener(orderListener);
        flowline.removeListener(flowlineListener);
        flowline.dispose();
        getClientContext().getPropertySupport().removePropertyChangeListener(propertyListener);
        unregisterConfig(configuration);
        counter.set(-1);
        synchronizer.destroy();
        unregisterAccountListener();
        CorpActionSecDefProcessor.CorpActionObserver.OBSERVERS.remove(corpActionObserver);
    }

    public void applySideToOrder(FixCharUtil cmd) {
        // Writes the command's action character into the flow-line order, then queues an ORDER
        // event so that dispatch records the new stamp. With the tag set, a null order ends the
        // call quietly.
        String tag = getTag();
        Order o = getSettings();
        if (tag != null) {
            if (Order.isNull(o)) {
                return;
            }
            o = getSettings();
        }
        o.setAction(cmd.toChar());
        fireEvent(PersistentOrderTicketEvent.Type.ORDER);
    }

    protected void registerConfig(TicketConfiguration configa) {
        // With the tag set, registers the configuration under the node's id, or logs an error when
        // no node exists; with the tag null, it only logs the error.
        String tag = getTag();
        final ConfigurationNode i = findConfigPlugin(GenericPluginKeys.DISPLAY_TAG);
        if (tag != null) {
            if (i == null) {
                StringUtils.logError("Unable to find config plugin");
                return;
            }
            getClientContext().registerConfiguration(i.getId(), configa);
        }
        if (tag != null) {
            return;
        }
        StringUtils.logError("Unable to find config plugin");
    }

    protected void unregisterConfig(TicketConfiguration configa) {
        // Mirrors registerConfig: with the tag set it unregisters from the same node or logs an
        // error; with the tag null it only logs the error.
        String tag = getTag();
        final ConfigurationNode i = findConfigPlugin(GenericPluginKeys.DISPLAY_TAG);
        if (tag != null) {
            if (i == null) {
                StringUtils.logError("Unable to find config plugin");
                return;
            }
            getClientContext().unregisterConfiguration(i.getId(), configa);
        }
        if (tag != null) {
            return;
        }
        StringUtils.logError("Unable to find config plugin");
    }

    private void registerAccountListener() {
        getClientContext().getAccountManager().addAccountListener(accountListener);
    }

    private void unregisterAccountListener() {
        getClientContext().getAccountManager().removeAccountListener(accountListener);
    }

    private ConfigurationNode findConfigPlugin(String name) {
        // The node path is the order-entry tag joined with the given name; callers treat a null
        // result as a missing plugin.
        final String dtag = getClientContext().getConfigRegistry().buildPath(GenericPluginKeys.ORDER_ENTRY_TAG, name);
        return getClientContext().getConfigRegistry().findNode(dtag);
    }

    @Override
    public void onPermissionChanged(final boolean r) {
        // Hands the permission flag to the synchronizer through EdtExecutor.runNow rather than
        // queuing it for later.
        EdtExecutor.runNow(() -> propagateFlag(r));
    }

    public void requestResize() {
        fireEvent(PersistentOrderTicketEvent.Type.RESIZE_REQUEST);
    }

    public boolean isTradable(Contract2 r) {
        // With the tag set, a null record is not tradable and any other record takes its security
        // type's answer; with the tag null, the method returns only whether the record is null.
        String tag = getTag();
        boolean result = Contract2.isNull(r);
        if (tag != null) {
            if (result) {
                return false;
            }
            result = r.getSecType().isTradable();
        }
        return result;
    }

    /** The contract the ticket shows, as getRecord. */
    @Override
    public Contract2 getContract() {
        return getRecord();
    }

    /** Switches the ticket to the contract. */
    @Override
    public void setContract(Contract2 contract) {
        onRecordChanged(contract);
    }

    @Override
    public void onRecordChanged(final Contract2 r) {
        // Selection goes through EdtExecutor.runNow, unlike setSettings and fireEvent, which queue
        // their work with runLater.
        EdtExecutor.runNow(() -> onRecordSelected(r));
    }

    protected void updateForRecord(final Contract2 r) {
        // The record is stored in pendingRequest first, because updateState reads it from there.
        // With the tag set, a false answer from synchronizer.update stops the refresh and leaves
        // the flow line as it is.
        attributes = null;
        pendingRequest.setRecord(r);
        if (getTag() != null) {
            if (!synchronizer.update(r, true)) {
                return;
            }
        }
        updateState(false);
    }

    @Override
    public final boolean acceptsRecord(final Contract2 r0) {
        // Final, so every acceptance test goes through the synchronizer.
        return synchronizer.accepts(r0);
    }

    /**
     * Returns the same order as getOrder.
     */
    @Override
    public Order getSettings() {
        return flowline.getOrder();
    }

    /** The order of the flow line; an empty order while none is entered. */
    public Order getOrder() {
        return flowline.getOrder();
    }

    /** Whether the flow line holds a real order. */
    public boolean hasOrder() {
        return !Order.isEmpty(flowline.getOrder());
    }

    @Override
    public final void setSettings(Order o) {
        logger.trace("triggered by order ? {}", o);
        setSettings(o, OrderChangeSource.DEFAULT);
    }

    public final void setSettings(Order o, OrderChangeSource context) {
        // Steps run in this order: the request must supersede the pending one, an open edit dialog
        // is cancelled, and an order not yet submitted gets its side resolved. The actual
        // synchronisation is deferred to the event thread, so it runs after the current event
        // finishes.
        final OkAction request = new OkAction(this, o);
        String tag = getTag();
        // The request replaces pendingRequest only if it supersedes it; with the tag set, a
        // rejected request ends the call. The variable is then reused to hold whether the flow
        // line is editing.
        boolean accepted = acceptRequest(request);
        if (tag != null) {
            if (!accepted) {
                return;
            }
            accepted = getFlowline().isEditing();
        }
        if (accepted) {
            getFlowline().getDialogController().perform(getSettings(), OrderDialog$Action.CANCEL);
        }
        // Only an order not yet submitted has its side filled in and its preset attached orders
        // looked up.
        if (!o.isSubmitted()) {
            resolveSide(o);
        }
        EdtExecutor.runLater(() -> synchronizeWithRequest(request, context));
    }

    private void synchronizeOrder(OkAction request, Order nullable, OrderChangeSource context) {
        // Takes the explicit order, or with the tag set and a null argument the request's order.
        // It then either applies that order to the flow line or falls back to showing its contract
        // with no order.
        String tag = getTag();
        logger.trace("order synchro");
        Order o = nullable;
        if (tag != null) {
            o = o == null ? request.getOrder() : nullable;
        }
        boolean ready = Order.isNull(o);
        if (tag != null) {
            if (ready) {
                StringUtils.logError("This method should not be called with null args");
                return;
            }
            // A permitted order replaces the flow line: the pending order is detached, the message
            // is cleared, the contract is switched, and the snapshots that canModifyOrder later
            // compares against are taken before the order is set.
            if (isPermittedOrder(o)) {
                logger.trace("order synchro applicable");
                clearPendingOrder();
                flowline.setMessage((String) null);
                if (synchronizer.update(o.getContract(), false)) {
                    attributes = null;
                }
                detailsHelper.capture(o);
                extendedEntry.capture(o);
                flowline.setOrder(o, context);
                if (getOrderActions() != null) {
                    getOrderActions().reset();
                    // For a cash order, the quantity and the cash-quantity attribute are cleared
                    // after the actions are reset. This happens only when an active ticket tab
                    // provides OrderActions.
                    if (o.getSecType() == ColumnFilter.CASH) {
                        o.setQuantity(Fraction.NONE);
                        o.getAttributes().remove(CashQuantityValue.KEY);
                    }
                }
                // In buy/sell-action mode the side attribute is set to the character '0', the same
                // action createOrderCreator starts with; other modes leave the side untouched.
                if (getEntryMode() != OrderEntryMode.MODE_1_BUY_SELL_ACTION) {
                    return;
                }
                o.setAttribute(SideHolder.KEY, Character.valueOf('0'));
                return;
            }
            // A restricted or read-only order is only remembered on the request. The flow line
            // keeps showing what it showed before.
            if (isAttributeRestricted(o, OrderTypeHolder.KEY)) {
                logger.trace("order synchro restricted by attribute");
                OkAction.rememberOrder(request, o);
                return;
            }
            if (o.isReadOnly()) {
                OkAction.rememberOrder(request, o);
                return;
            }
            // An unsupported order resets the ticket to its contract, then shows an empty order
            // with the unsupported message.
            if (o.isUnsupported()) {
                updateForRecord(o.getContract());
                flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
                flowline.setMessage(Tags.ORDER_UNSUPPORTED.getText());
                return;
            }
            ready = flowline.isReady();
        }
        // When the flow line is ready and its order's contract is the same object as the incoming
        // order's (checked with ==, not equals), nothing changes; any other case falls through to
        // the reset below.
        compare: {
            if (ready) {
                Order current = o;
                if (tag != null) {
                    if (Order.isNull(current)) {
                        break compare;
                    }
                    current = flowline.getOrder();
                }
                if (current.getContract() == o.getContract()) {
                    logger.trace("order synchro none");
                    return;
                }
            }
        }
        // Reset path: drops the pending order, shows an empty order, and reloads the contract,
        // which starts a new preset lookup through updateState.
        logger.trace("order synchro C");
        clearPendingOrder();
        flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
        updateForRecord(o.getContract());
        if (tag != null) {
            return;
        }
        logger.trace("order synchro none");
    }

    private boolean isOrderEditable(Order o) {
        // With the tag set, an order counts as editable only if it is non-null, the client runs
        // multiple accounts, and the order has allocation parameters, which must be enabled.
        String tag = getTag();
        if (tag == null) {
            if (!Order.isNull(o)) {
                return false;
            }
            return o.getAllocationParams().isEnabled();
        }
        if (Order.isNull(o) || !getClientContext().isMultiAccount() || !o.hasAllocation()) {
            return false;
        }
        AllocationParams params = o.getAllocationParams();
        if (params == null) {
            return false;
        }
        return o.getAllocationParams().isEnabled();
    }

    private void clearPendingOrder() {
        // The observer is removed only with the tag set and a non-null order, but the reference is
        // dropped in every case.
        if (getTag() != null && !Order.isNull(order)) {
            order.removeObserver(orderObserver);
        }
        order = null;
    }

    public void refresh() {
        updateState(false);
    }

    private void checkClearingAccount(AccountSpec spec) {
        // With the tag set, nothing happens when there is no order, no account or no clearing
        // account. A clearing account equal to the order's account id, for example both "A1",
        // clears the unresolved-clearing-rule attribute; any other value logs a warning.
        String tag = getTag();
        Order o = flowline.getOrder();
        if (Order.isNull(o)) {
            return;
        }
        if (tag != null && AccountSpec.isNull(o.getAccount())) {
            return;
        }
        String clearingAccount = o.getAttributes().getClearingAccount();
        boolean equals = StringUtils.isNotEmpty(clearingAccount);
        if (tag != null) {
            if (!equals) {
                return;
            }
            equals = StringUtils.equals(clearingAccount, o.getAccountSpec().getId());
        }
        if (equals) {
            o.getAttributes().clear(UnresolvedClearingRuleAttribute.KEY);
            if (tag != null) {
                return;
            }
        }
        String msg = "ClearingAccount " + o.getAccount() + " doesn't match expected one " + clearingAccount;
        StringUtils.logWarning(msg);
    }

    private boolean isAccountAllowed() {
        // With the tag set, returns true only when the selected account is restricted and the
        // account-restriction feature is on. applyRecordDefaults treats true as grounds to block
        // the ticket.
        String tag = getTag();
        AccountSpec spec = getClientContext().getAccountManager().getSelectedAccount();
        boolean result = spec.isRestricted();
        if (tag != null) {
            if (!result) {
                return false;
            }
            result = getClientContext().getFeatures().isAccountRestrictionEnabled();
        }
        return result;
    }

    public void applyMessage(String msg) {
        // With the tag set, a non-empty message is converted to HTML and shown in place of the
        // order; with the tag null, the call does nothing.
        if (getTag() != null) {
            if (!StringUtils.isEmpty(msg)) {
                msg = StringUtils.toHtml(msg);
            }
            flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
            flowline.setMessage(msg);
        }
    }

    public void updateState(final boolean fromTws) {
        // Clears the highlight first, so only a later permission check can turn it back on. The
        // record comes from pendingRequest, not from the synchronizer.
        flowline.setHighlighted(false);
        final Contract2 r = pendingRequest.getRecord();
        String tag = getTag();
        boolean ready = Contract2.isEmpty(r);
        if (tag != null) {
            if (ready) {
                return;
            }
            // With the tag set, an empty record ends the call, and an invalid account shows an
            // empty order with the account-not-selected message instead of looking up presets.
            ready = getAccountSpec().isValid();
        }
        if (ready) {
            // The preset lookup runs once the sender is ready; applyRecordDefaults then finishes
            // the state change asynchronously.
            getPresetSender().whenReady(done -> queryRecordDefaults(r, fromTws, done));
            return;
        }
        flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
        flowline.setMessage(Tags.ACCOUNT_NOT_SELECTED.getText());
    }

    protected String getTitleText() {
        return Tags.NO_TRADING_PERMISSION.format(new String[]{IconFactory.getProductName()});
    }

    protected String buildMessage(OrderType type) {
        return Tags.PERMISSION_FOR_TYPE.format(new String[]{IconFactory.getProductName(), type.getName()});
    }

    protected OrderCreator createOrderCreator() {
        // Builds an untransmitted, persistent ticket order with action '0'. With the tag set, a
        // live account gets the default account when there is one, and the tool flag is then
        // forced to 0, so the tool id always comes from flag 0. With the tag null, a paper account
        // gives flag 1.
        String tag = getTag();
        final OrderCreator o = new OrderCreator(OrderOrigin.TICKET);
        o.setTransmit(false);
        o.setAction('0');
        o.setPersistent(true);
        int toolFlag = getClientContext().getFeatures().isPaperAccount() ? 1 : 0;
        if (tag != null) {
            if (toolFlag == 0) {
                final AccountSpec account = getClientContext().getAccountManager().getDefaultAccount();
                if (!AccountSpec.isNull(account)) {
                    o.setAccount(account);
                }
            }
            toolFlag = 0;
        }
        final long tool = TradingToolId.fromFlag(toolFlag);
        o.getAttributes().setTradingToolId(tool);
        return o;
    }

    protected boolean isPermittedOrder(Order o) {
        return TicketPermissions.isPermitted(o);
    }

    protected boolean isAttributeRestricted(Order order, Attribute a) {
        // With the tag set, only the order-type key is checked, against the INACTIVE state
        // requirement; any other attribute logs an error and counts as unrestricted.
        if (getTag() != null) {
            if (a == OrderTypeHolder.KEY) {
                return TicketPermissions.matches(order, PersistentOrderTicketWindowFactory.OrderStateRequirements.INACTIVE, true);
            }
            StringUtils.logError("Unexpected attribute:" + a);
        }
        return false;
    }

    void resolveSide(Order o) {
        // Runs only when the active tab holds a ticket. With the tag set, null orders, orders
        // needing no side and orders that already carry a side are skipped; otherwise the side is
        // taken from the tab's OrderActions when one is chosen.
        String tag = getTag();
        PersistentOrderTicket ticket = getParentTicket();
        if (ticket != null) {
            boolean sideKnown = Order.isNull(o);
            if (tag != null) {
                if (sideKnown) {
                    return;
                }
                if (!o.isSideRequired()) {
                    return;
                }
                sideKnown = o.getAttributes().contains(SideHolder.KEY);
            }
            resolve: {
                if (!sideKnown) {
                    OrderActions actions = getOrderActions();
                    if (tag != null && actions == null) {
                        StringUtils.logError("Unable resolve order actions");
                        break resolve;
                    }
                    if (actions.hasSide()) {
                        SideHolder side = new SideHolder();
                        side.setValue(actions.getSide());
                        o.getAttributes().put((Attribute) side);
                        if (tag == null) {
                            StringUtils.logError("Unable resolve order actions");
                        }
                    }
                }
            }
            // The preset lookup for attached orders runs even when no side could be resolved, as
            // long as none of the early returns was taken.
            getPresetSender().whenReady(done -> queryDefaults(o, done));
        }
    }

    private PersistentOrderTicket getParentTicket() {
        // The active tab's component is cast to EmbedPanel. With the tag set, a tab that is not a
        // TicketWindow gives null; with the tag null, the cast is always attempted.
        WintabTab tab = hotkeyHandler.getActiveTab();
        if (getTag() != null) {
            if (!(tab instanceof TicketWindow)) {
                return null;
            }
            tab = hotkeyHandler.getActiveTab();
        }
        return ((EmbedPanel) tab.getComponent()).getTicket();
    }

    public OrderActions getOrderActions() {
        // Same lookup as getParentTicket, but returns the panel's OrderActions; with the tag set,
        // callers get null when no ticket tab is active.
        WintabTab tab = hotkeyHandler.getActiveTab();
        if (getTag() != null) {
            if (!(tab instanceof TicketWindow)) {
                return null;
            }
            tab = hotkeyHandler.getActiveTab();
        }
        return ((EmbedPanel) tab.getComponent()).getOrderActions();
    }

    protected EmbedPanel getTicketController() {
        // Returns the active ticket tab's panel itself; with the tag set, null when the active tab
        // is not a TicketWindow.
        WintabTab tab = hotkeyHandler.getActiveTab();
        if (getTag() != null) {
            if (!(tab instanceof TicketWindow)) {
                return null;
            }
            tab = hotkeyHandler.getActiveTab();
        }
        return (EmbedPanel) tab.getComponent();
    }

    /**
     * Applies the order when the stamp matches the last dispatched order stamp.
     */
    public boolean isStale(Order o, long lock) {
        // Returns true only when the order was applied. With the tag set, the stamp must be
        // positive and equal lastStamp, so a stamp of 0 or -5 returns false. With the tag null,
        // nothing is applied and any non-zero stamp gives true, because both -1 and 1 have the low
        // bit set.
        String tag = getTag();
        int applied = 0;
        int cmp = lock < 0L ? -1 : lock == 0L ? 0 : 1;
        if (tag != null) {
            if (cmp > 0 && lock == lastStamp) {
                setSettings(o);
                applied = 1;
            }
            cmp = applied;
        }
        return (cmp & 1) != 0;
    }

    public boolean canModifyOrder() {
        // With the tag set, false when there is no order or when both the details and
        // extended-entry snapshots match the current order; with the tag null, returns whether the
        // order is null.
        String tag = getTag();
        boolean ready = Order.isNull(getSettings());
        if (tag != null) {
            if (ready) {
                return false;
            }
            if (detailsHelper.isUnchanged(getSettings(), details) && extendedEntry.isUnchanged(getSettings(), details)) {
                return false;
            }
            ready = true;
        }
        return ready;
    }

    protected boolean isRecordChanged(Contract2 r, Order order) {
        // With the tag set, a non-null inactive order is compared by identity with the flow-line
        // order; otherwise the record is compared by identity with the ticket's record. The answer
        // also requires canModifyOrder, so an unchanged order never counts as changed.
        String tag = getTag();
        boolean useOrder = Order.isNull(order);
        if (tag != null) {
            useOrder = !useOrder && TicketPermissions.matches(order, PersistentOrderTicketWindowFactory.OrderStateRequirements.INACTIVE, true);
        }
        boolean recordChanged;
        if (useOrder) {
            recordChanged = getSettings() != order;
        } else {
            recordChanged = getRecord() != r;
            if (tag == null) {
                recordChanged = getSettings() != order;
            }
        }
        if (tag != null) {
            return recordChanged && canModifyOrder();
        }
        return recordChanged;
    }

    public boolean needsConfirmation(Contract2 r, Order order) {
        // With the tag set, the user is asked only when the ticket has a record and an order, the
        // new record is non-empty, and isRecordChanged reports a change; in every other case the
        // change goes ahead. With the tag null, returns whether the current record is empty.
        String tag = getTag();
        boolean empty = Contract2.isEmpty(getRecord());
        if (tag == null) {
            return empty;
        }
        boolean confirm = true;
        if (!empty && !Order.isNull(getSettings()) && !Contract2.isEmpty(r) && isRecordChanged(r, order)) {
            confirm = confirmChange();
        }
        return confirm;
    }

    public boolean confirmChange() {
        String tag = getTag();
        // Brings the parent window forward before the dialog, so the question appears over the
        // ticket.
        if (tag != null) {
            if (parentWindow != null) {
                parentWindow.toFront();
            }
            logger.info("PersistentOrderTicket: confirm change order dialog shown");
        }
        final boolean ok = Messages.DIALOGS.confirm(parentWindow, Tags.CONFIRM_CHANGE_CONTRACT.format(new String[]{getRecord().getDescription(false)}));
        // With the tag set, the log line reads "...dialog confirmed" or "...dialog cancelled";
        // with the tag null, only the fixed prefix is logged.
        StringBuilder message = new StringBuilder();
        String text = "PersistentOrderTicket: confirm change order dialog ";
        if (tag != null) {
            message.append(text);
            text = ok ? "confirmed" : "cancelled";
        }
        logger.info(message.append(text).toString());
        return ok;
    }

    public boolean isOrderEligible() {
        // With the tag null, returns the raw trade-ineligibility test. With the tag set, an
        // ineligible order returns false when override or strict mode is on, when the order is
        // manual, when it has no exchange code, or when clearing does not apply.
        final Order order = getSettings();
        String tag = getTag();
        boolean ineligible = getClientContext().getEligibility().hasIneligibility(order.getContract(), false,
                order.getAccountSpec().getId(), DefinitionContent.InelegibilityReasonUsage.TRADE);
        if (tag == null) {
            return ineligible;
        }
        if (ineligible) {
            if (getClientContext().getPermissionSettings().isOverrideEnabled()
                    || getClientContext().getPermissionSettings().isStrictMode()
                    || order.isManual()
                    || !AccountAdditionInfo.hasValue(order.getExchangeCode())
                    || !ClearingEvent.isApplicable(order)) {
                return false;
            }
        }
        // In strict mode, true when the trade is not allowed for the account, or when the order is
        // cleared, external or manual; otherwise the answer depends on the enforced or restricted
        // rules and a second ineligibility check that passes true instead of false.
        if (getClientContext().getPermissionSettings().isStrictMode()) {
            if (!OrderRules.isTradeAllowed(order.getAccount(), order.getContract())) {
                return true;
            }
            Clearing clearing = order.getClearing();
            boolean cleared;
            if (clearing == null) {
                cleared = order.isManual();
            } else {
                cleared = clearing.isCleared() || clearing.isExternal() || order.isManual();
            }
            if (cleared) {
                return true;
            }
            if (OrderRules.isEnforced()) {
                return !OrderRules.isRestricted(order);
            }
            if (!getClientContext().getEligibility().hasIneligibility(order.getContract(), true,
                    order.getAccountSpec().getId(), DefinitionContent.InelegibilityReasonUsage.TRADE)) {
                return true;
            }
            return !OrderRules.isRestricted(order);
        }
        final AccountSpec spec = order.getAccountSpec();
        // For a margin account with an id and a valid position, a buy against a long or a sell
        // against a short returns true; any other order returns true only if its size exceeds the
        // absolute position. For example, buying 150 against -100 gives true, and buying 50 gives
        // false.
        if (AccountAdditionInfo.hasValue(spec.getId()) && spec.isMargin()) {
            Quantity position = getClientContext().getPortfolioManager().getPortfolio(spec)
                    .getPosition(order.getContract(), ComboPositionAggregation.NONE);
            Quantity quantity = order.getSizeInfo().getTotal();
            if (Quantity.isValid(position)) {
                if (FixCharUtil.isBuy(order.getSide()) && position.isPositive()) {
                    return true;
                }
                if (FixCharUtil.isSell(order.getSide()) && position.isNegative()) {
                    return true;
                }
                return Quantity.isValid(quantity) && quantity.compareTo(position.abs()) == 1;
            }
            // With no valid position, the account rules for the current session mode decide; a
            // non-margin account returns false.
            return getClientContext().getPortfolioManager().getAccountRules(spec)
                    .allows(getClientContext().getSession().getMode());
        }
        return false;
    }

    private void onMarketDataPermission(Contract2 r) {
        // With the tag set, the event fires only for a record this ticket accepts.
        if (getTag() != null) {
            if (!acceptsRecord(r)) {
                return;
            }
        }
        fireEvent(PersistentOrderTicketEvent.Type.MARKET_DATA_PERMISSION);
    }

    public void setOneSidedAction(boolean v) {
        // With the tag set, an unchanged value fires no event. With the tag null, the event fires
        // but the flag is not stored.
        if (getTag() != null) {
            if (oneSidedFlag != null && oneSidedFlag.booleanValue() == v) {
                return;
            }
            oneSidedFlag = v;
        }
        fireEvent(PersistentOrderTicketEvent.Type.ONE_SIDED_ACTION);
    }

    public void setPressedSide(FixCharUtil side) {
        // Compared by identity; with the tag set, pressing the same side again fires no event.
        if (getTag() != null) {
            if (pressedSide != null && pressedSide == side) {
                return;
            }
            pressedSide = side;
        }
        fireEvent(PersistentOrderTicketEvent.Type.PRESSED_SIDE);
    }

    private void setExtendedPopupVisible(boolean value) {
        // With the tag set, the event fires only on a real change of visibility.
        if (getTag() != null) {
            if (extendedPopupVisible == value) {
                return;
            }
            extendedPopupVisible = value;
        }
        fireEvent(PersistentOrderTicketEvent.Type.EXTENDED_POPUP_VISIBILITY_CHANGED);
    }

    /**
     * The booking values a new ticket starts with: the default account and the default time in
     * force; no side, order type or short sale slot is chosen yet.
     */
    public static feature.details.common.secondaryOfferingsKey createKey() {
        // Works without a client context: with no instance, the account and time in force fall
        // back to empty strings.
        jclient.ClientContext context = jclient.ClientContext.hasInstance() ? jclient.ClientContext.getInstance() : null;
        String account = context == null ? "" : context.getBalanceService().getDefaultAccountId();
        String tif = context == null ? "" : context.getOrderSettings().getTimeInForce();
        return new feature.details.common.secondaryOfferingsKey(account, (char) 0, "", tif, null);
    }

    public static DetailsProvider createDetailsProvider() {
        // Returns a new provider on every call; the constructor keeps one in details.
        return new DetailsProviderImpl();
    }

    @Override
    public void addListener(WintabEventListener listener) {
        // addIfAbsent ignores duplicates, and the copy-on-write list lets dispatch iterate a
        // snapshot while listeners are added or removed.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(WintabEventListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(final PersistentOrderTicketEvent.Type type) {
        // Queues the event through EdtExecutor.runLater, so listeners hear of it only after the
        // current event finishes.
        EdtExecutor.runLater(() -> handleEvent(type));
    }

    private void dispatchEvent(final PersistentOrderTicketEvent.Type type) {
        // With the tag null, delivery stops after the first listener and the stamp is not
        // recorded. With the tag set, every listener is notified, and an ORDER event then stores
        // the order's stamp for isStale.
        String tag = getTag();
        final OrderTicketEvent event = new OrderTicketEvent(this, type);
        for (WintabEventListener listener : listeners) {
            listener.handleEvent(event);
            if (tag == null) {
                return;
            }
        }
        switch (type) {
            case ORDER:
                lastStamp = getSettings().getStamp();
                break;
            default:
                break;
        }
    }

    private boolean acceptRequest(OkAction request) {
        return acceptOrDefer(request, false);
    }

    private boolean acceptOrDefer(OkAction request, boolean defer) {
        // A deferred request is accepted without the supersedes test. With the tag set, an
        // accepted request becomes pendingRequest; with the tag null, nothing is stored and the
        // result equals defer.
        boolean accepted = defer;
        if (getTag() != null) {
            if (!accepted) {
                accepted = request.supersedes(pendingRequest);
            }
            if (accepted) {
                pendingRequest = request;
            }
        }
        return accepted;
    }

    private void handleEvent(final PersistentOrderTicketEvent.Type type) {
        dispatchEvent(type);
    }

    private void queryDefaults(final Order o, Void params) {
        // The preset is looked up by security type, symbol, exchange and currency; the callback
        // appends the preset's attached orders.
        getPresetSender().findDefault(o.getSecType(), o.getSymbol(), o.getExchange(), o.getCurrency(), false,
                defaults -> applyOrderDefaults(o, defaults));
    }

    private void applyOrderDefaults(Order o, OrderDefault aod) {
        final AttachedOrderData2 data = aod.getAttachedOrderData();
        // Attached orders are built from the preset's attach type and parameters, then appended to
        // the order; with the tag null, only the first one is appended.
        final List orders = AttachedOrderLookup.createAttachedOrders(o, hotkeyHandler.getHotkeyHandler(), data.getAttachType(), data.getAttachParams());
        String tag = getTag();
        Iterator e = orders.iterator();
        while (e.hasNext()) {
            Order attached = (Order) e.next();
            o.getAttachedOrders().add(attached);
            if (tag == null) {
                break;
            }
        }
    }

    private void queryRecordDefaults(final Contract2 r, final boolean fromTws, Void params) {
        // Same lookup as queryDefaults, keyed by the record; applyRecordDefaults then decides
        // between a blocking message and loading the contract.
        getPresetSender().findDefault(r.getSecType(), r.getSymbol(), r.getExchange(), r.getCurrency(), false,
                defaults -> applyRecordDefaults(r, fromTws, defaults));
    }

    private void applyRecordDefaults(Contract2 r, boolean fromTws, OrderDefault aod) {
        String tag = getTag();
        // Counts the preset's old-type field dependencies. With the tag set, any such dependency
        // blocks the ticket with a message naming the matching preset link; with the tag null, a
        // non-zero count is taken as restricted.
        final int size = OrderDependencyHighlighter.collectDependencies(aod, PresetFieldDependencyManager$DEPENDENCY_TYPE.OLD).size();
        boolean restricted = size != 0;
        if (tag != null) {
            if (size > 0) {
                final OrderDefaultLink link = getClientContext().getOrderDefaults().getDefaultSet().findLink(aod, OrderDefaultSet.LookupStrategy.STRICT);
                flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
                flowline.setMessage(Tags.PRESET_DEPENDENCY_CONFLICT.getText(), link.getName());
                return;
            }
            if (isAccountAllowed()) {
                flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
                flowline.setMessage(Tags.ACCOUNT_RESTRICTED.getText());
                return;
            }
            boolean permitted = isPermitted(r);
            // Entered when the record is not permitted or has no trade ineligibility. Only strict
            // mode acts on it, showing an empty order with the title and hint chosen below.
            if (!permitted || !getClientContext().getEligibility().hasIneligibility(r, false, DefinitionContent.InelegibilityReasonUsage.TRADE)) {
                if (getClientContext().getPermissionSettings().isStrictMode()) {
                    flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
                    String title = StringUtils.EMPTY;
                    String hint = StringUtils.EMPTY;
                    // Permission-requiring types get the no-permission title, or NOT_PERMITTED, or
                    // the not-allowed or restricted text with an icon hint. Other types, except
                    // the default type, get the flow line highlighted with an unsupported message;
                    // the default type leaves title and hint empty.
                    if (!Contract2.isEmpty(r)) {
                        if (r.getSecType().requiresPermission()) {
                            if (getClientContext().getEligibility().hasIneligibility(r, false, DefinitionContent.InelegibilityReasonUsage.TRADE)) {
                                title = getTitleText();
                            } else {
                                if (!OrderRules.isTradeAllowed(getClientContext().getAccountManager().getSelectedAccount(), r)) {
                                    title = Tags.NOT_PERMITTED.getText();
                                } else {
                                    title = OrderRules.isEnforced() ? Tags.TRADING_NOT_ALLOWED.format(new String[]{r.getLocalSymbol()})
                                            : Tags.TRADING_RESTRICTED.format(new String[]{r.getLocalSymbol()});
                                }
                                hint = IconRenderer.getAltText(r);
                            }
                        } else if (r.getSecType() != ColumnFilter.DEFAULT_TYPE) {
                            flowline.setHighlighted(true);
                            title = r.getSecType() == ColumnFilter.UNSUPPORTED_TYPE ? Tags.SEC_TYPE_NOT_SUPPORTED.getText()
                                    : Tags.SEC_TYPE_NOT_SUPPORTED_FOR.format(new String[]{r.getSecType().getName()});
                        }
                    }
                    flowline.setHint(hint);
                    flowline.setMessage(title);
                    return;
                }
            }
            permitted = isPermitted(r);
            // When the record is both permitted and ineligible, or in strict mode, the record's
            // own restriction flag decides below; otherwise messages are chosen here.
            if ((permitted && getClientContext().getEligibility().hasIneligibility(r, false, DefinitionContent.InelegibilityReasonUsage.TRADE))
                    || getClientContext().getPermissionSettings().isStrictMode()) {
                restricted = r.isRestricted();
            } else {
                restricted = false;
                if (!Contract2.isEmpty(r)) {
                    String title = StringUtils.EMPTY;
                    String hint = StringUtils.EMPTY;
                    boolean update = false;
                    // For a permission-requiring type, an ineligible record, or one without a
                    // position in the selected account, blocks the ticket. Otherwise nothing is
                    // shown and the contract still loads.
                    if (r.getSecType().requiresPermission()) {
                        if (getClientContext().getEligibility().hasIneligibility(r, false, DefinitionContent.InelegibilityReasonUsage.TRADE)) {
                            title = getTitleText();
                            update = true;
                        } else if (!hasPositionFor(r)) {
                            title = Tags.NOT_PERMITTED.getText();
                            hint = IconRenderer.getAltText(r);
                            update = true;
                        }
                    } else {
                        // A derivative of an unsupported-for type gets an empty title, yet still
                        // shows an empty order.
                        if (r.getSecType() == ColumnFilter.UNSUPPORTED_TYPE) {
                            title = Tags.SEC_TYPE_NOT_SUPPORTED.getText();
                        } else {
                            title = r.isDerivative() ? StringUtils.EMPTY : Tags.SEC_TYPE_NOT_SUPPORTED_FOR.format(new String[]{r.getSecType().getName()});
                        }
                        update = true;
                    }
                    if (update) {
                        flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
                        flowline.setHint(hint);
                        flowline.setMessage(title);
                        return;
                    }
                }
            }
        }
        // A restricted record blocks the ticket unless trading without permission is enabled.
        if (restricted && !getClientContext().getFeatures().canTradeWithoutPermission()) {
            flowline.setOrder(Order.EMPTY, OrderChangeSource.DEFAULT);
            final String msg = Tags.NOT_PERMITTED.getText();
            flowline.setHint(IconRenderer.getAltText(r));
            flowline.setMessage(msg);
            return;
        }
        flowline.setMessage((String) null);
        // Only this path loads the contract; EventTypeMapping receives the result, and the fromTws
        // flag is stored on the pending request after the load call.
        ContractLoader.load(r, null, new EventTypeMapping(this));
        pendingRequest.setFromTws(fromTws);
    }

    private void synchronizeWithRequest(OkAction request, OrderChangeSource context) {
        // Passes null, so synchronizeOrder takes the order carried by the request.
        synchronizeOrder(request, null, context);
    }

    private void onRecordSelected(final Contract2 r) {
        String tag = getTag();
        // With the tag set, nothing happens when the pending order already has this contract. With
        // the tag null, the call returns only when there is no pending order.
        boolean same = Order.isNull(order);
        if (tag != null) {
            same = !same && Contract2.isSame(order.getContract(), r);
        }
        if (same) {
            return;
        }
        final OkAction request = new OkAction(this, r);
        // With the tag set, a request that does not supersede the pending one is dropped; an
        // accepted one detaches the pending order before the record is applied.
        if (tag != null) {
            if (!acceptRequest(request)) {
                return;
            }
            clearPendingOrder();
        }
        updateForRecord(request.getRecord());
    }

    private void propagateFlag(boolean flag) {
        OrderSynchronizer.applyFlag(synchronizer, flag);
    }

    private void notifyCorpAction(Contract2 otag) {
        String tag = getTag();
        // Only a corporate action on the ticket's own record is reported. Delivery is direct
        // rather than queued, and with the tag null only the first listener hears it.
        if (Contract2.isSame(otag, getRecord())) {
            final OrderTicketEvent event = new OrderTicketEvent(otag, this, PersistentOrderTicketEvent.Type.CORP_ACTION);
            Iterator iterator = listeners.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                ((WintabEventListener) iterator.next()).handleEvent(event);
            } while (tag != null);
        }
    }

    static void notifyMarketDataPermission(PersistentOrderTicket ticket, Contract2 r) {
        ticket.onMarketDataPermission(r);
    }

    static OrderEntryMode entryModeOf(PersistentOrderTicket ticket) {
        // Reads the field, which can differ from getEntryMode because that method reads the live
        // settings.
        return ticket.entryMode;
    }

    static OrderEntryMode updateEntryMode(PersistentOrderTicket ticket, OrderEntryMode mode) {
        // Changes only the field; the configured entry mode stays as it is.
        ticket.entryMode = mode;
        return mode;
    }

    static Set pendingIdsOf(PersistentOrderTicket ticket) {
        return ticket.pendingIds;
    }

    static AtomicInteger counterOf(PersistentOrderTicket ticket) {
        return ticket.counter;
    }

    static void postCorpActionUpdate(PersistentOrderTicket ticket, Contract2 r) {
        ticket.scheduleCorpActionUpdate(r);
    }

    static void scheduleCorpAction(PersistentOrderTicket ticket, Contract2 record) {
        ticket.scheduleCorpActionUpdate(record);
    }

    static OkAction pendingRequestOf(PersistentOrderTicket ticket) {
        return ticket.pendingRequest;
    }

    static FlowlineController flowlineOf(PersistentOrderTicket ticket) {
        return ticket.flowline;
    }

    /**
     * Same as acceptRequestOf: a deferred request is accepted without the supersedes test.
     */
    static boolean tryAccept(PersistentOrderTicket ticket, OkAction request, boolean defer) {
        return ticket.acceptOrDefer(request, defer);
    }

    static boolean acceptRequestOf(PersistentOrderTicket ticket, OkAction request, boolean defer) {
        return ticket.acceptOrDefer(request, defer);
    }

    /** Shows the given record on the ticket, as a record selection does. */
    static void handleRecord(PersistentOrderTicket ticket, Contract2 record) {
        ticket.onRecordChanged(record);
    }

    static void updateExtendedPopupVisible(PersistentOrderTicket ticket, boolean value) {
        ticket.setExtendedPopupVisible(value);
    }

    static void verifyClearingAccount(PersistentOrderTicket ticket, AccountSpec spec) {
        ticket.checkClearingAccount(spec);
    }

    static Set getTrackedAttributeTypes() {
        return trackedAttributeTypes;
    }

    static Set getExcludedClasses() {
        return excludedClasses;
    }

    static boolean workingOf(PersistentOrderTicket ticket) {
        return ticket.working;
    }

    /**
     * Returns the value it stores, so callers can use it in an expression.
     */
    static boolean setWorking(PersistentOrderTicket ticket, boolean value) {
        ticket.working = value;
        return value;
    }

    static void dispatch(PersistentOrderTicket ticket, PersistentOrderTicketEvent.Type type) {
        ticket.dispatchEvent(type);
    }

    static RecordHandle recordListenerOf(PersistentOrderTicket ticket) {
        return ticket.recordListener;
    }

    static RecordHelper recordHelperOf(PersistentOrderTicket ticket) {
        return ticket.recordHelper;
    }

    static Logger getLogger() {
        return logger;
    }

    static ClientHelper clientHelperOf(PersistentOrderTicket ticket) {
        return ticket.clientHelper;
    }

    static void synchronize(PersistentOrderTicket ticket, OkAction request, Order o, OrderChangeSource context) {
        ticket.synchronizeOrder(request, o, context);
    }

    static DetailsHelper detailsHelperOf(PersistentOrderTicket ticket) {
        return ticket.detailsHelper;
    }

    static AttachedExtendedEntry extendedEntryOf(PersistentOrderTicket ticket) {
        return ticket.extendedEntry;
    }

    static boolean canEditOrder(PersistentOrderTicket ticket, Order o) {
        return ticket.isOrderEditable(o);
    }

    static Order pendingOrderOf(PersistentOrderTicket ticket) {
        return ticket.order;
    }

    static void resetPendingOrder(PersistentOrderTicket ticket) {
        ticket.clearPendingOrder();
    }

    static OrderSynchronizer synchronizerOf(PersistentOrderTicket ticket) {
        return ticket.synchronizer;
    }

    /**
     * clearPendingOrder later removes whatever observer is stored at that time from this order, so
     * the observer set through setOrderObserver should belong to it.
     */
    static Order setPendingOrder(PersistentOrderTicket ticket, Order o) {
        ticket.order = o;
        return o;
    }

    static Observer orderObserverOf(PersistentOrderTicket ticket) {
        return ticket.orderObserver;
    }

    static Observer setOrderObserver(PersistentOrderTicket ticket, Observer observer) {
        ticket.orderObserver = observer;
        return observer;
    }

    static AtomicBoolean changingOf(PersistentOrderTicket ticket) {
        return ticket.changing;
    }

    /**
     * Static, so a new value changes the behaviour of every ticket at once.
     */
    public static void setTag(String value) {
        tag = value;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Whether the ticket holds a real order the user can finish and close: the order entry card is
     * shown for it. A ticket without one may show why no order can be created instead.
     */
    public boolean isCloseable() {
        return hasOrder();
    }

    /** How the ticket takes the side of its orders, as getEntryMode. */
    public OrderEntryMode getMode() {
        // Reads the live configuration, not the entryMode field.
        return getEntryMode();
    }

    /** An interactive ticket takes input from its cells; a preview-only one does not. */
    public boolean isInteractive() {
        return !isPreviewOnly();
    }
}
