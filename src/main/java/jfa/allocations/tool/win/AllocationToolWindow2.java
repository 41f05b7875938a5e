/*
 * Runs one allocation tool window for an order. It works out which account, group or profile the
 * order targets, gets a model for it from the model manager, and connects that model to the frame,
 * the table panel and a listener. Order and contract changes rebuild the model through
 * updateAccount, which carries modified partition states and descriptions over and hands the old
 * model to the scheduler. A default allocation profile is attached to an order that has none and
 * removed again, by identity, when the order is swapped or the tool closes.
 */
package jfa.allocations.tool.win;

import feature.font.FontType;
import feature.partitions.Model2;

import jalrotor.def.AccountSpec;

import norrivio.attribs.ProhibitOrderEntryAutoTransmitAttrib;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import jclient.OrderCreator;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.WatchlistRow;
import jclient.Order;
import jclient.ProgressDialog;
import jclient.page.LinkListener;

import advisor.AllocationNames;
import advisor.AllocationType;
import fa.allocations.ChameleonParams;
import jfa.allocations.tool.AllocationToolListener;
import jfa.allocations.tool.AllocationToolModelMgr;
import jfa.allocations.tool.AllocationToolSupport;
import jfa.allocations.tool.PartitionState;
import jfa.allocations.tool.config.AllocationToolConfig;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

import pelbetec.ShowAllocationToolAction;

import syvivio.OrderType;

import jutils.JtsDecimal;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.OrderKind;
import trader.rebalance.order.RebalanceOrderDialog;
import twslaunch.jutils.thread.DelayedTask;

public class AllocationToolWindow2
{
    private static final Logger logger = LogManager.getLogger(AllocationToolWindow2.class);

    // Model state
    private volatile Order order;
    private final AllocationToolModelMgr modelManager;
    private volatile AllocationToolSupport model;
    private       AllocationToolWindow toolWindow;
    private       AllocationToolTable2 panel;
    private final AllocationToolListener listener;
    /**
     * Partition states the user modified, collected from each replaced model in updateAccount and
     * handed to the next one; cleared on close.
     */
    private final Map<Model2, PartitionState> partitionStates = new HashMap<>();

    /**
     * Description text keyed by account name. This is the caller's map and is written to directly,
     * so the texts stay in it after the window closes.
     */
    private final Map<String, String> allocationsByAccount;
    private volatile ProgressDialog popup;

    private final AllocationToolConfig config;
    // everything else
    volatile AllocationContext pendingProfile;
    private final Window parentWindow;
    private final AllocationOptions host;
    private final WatchlistRow pageContext;
    private volatile ListOfAllocations allocations;
    /**
     * Attached to orders that have no profile. Both removals compare by identity, so only this
     * instance is ever taken off an order.
     */
    private final AllocationProfile defaultProfile = new AllocationProfile();

    public AllocationToolWindow getToolWindow() { return toolWindow; }
    public Order getOrder() { return order; }
    /** Where the order goes; null without an order. */
    public jclient.OrderTarget getOrderTarget() { return Order.isNull(order) ? null : order.getTarget(); }
    public Contract2 getContract() { return Order.isNull(getOrder()) ? Contract2.NULL : getOrder().getContract(); }
    public AllocationToolSupport getModel() { return model; }
    /** Which partitions take part in the allocation: kept by the tool's model. */
    public AllocationToolSupport getSelection() { return model; }
    /** The tool's model, which also says which columns it shows. */
    public AllocationToolSupport getTool() { return model; }
    public FontType getFontType() { return toolWindow.getFontType(); }
    public AllocationToolConfig getConfig() { return config; }
    /** The tool's settings: its config. */
    public AllocationToolConfig getSettings() { return config; }
    public AllocationToolTable2 getPanel() { return panel; }
    public String getModelLabel() { return model.getLabel(); }
    public String getModelDescription() { return model.getDescription(); }
    public ProgressDialog getDialog() { return popup; }
    public ListOfAllocations getAllocations() { return allocations; }
    public Window getParentWindow() { return parentWindow; }
    /** The window the tool's dialogs are shown over: its frame, or the window it was opened from. */
    public Window getWindow() { return toolWindow != null ? toolWindow : parentWindow; }
    /** The currency the tool counts amounts in: the model's base currency, else the session's. */
    public String getCurrency() {
        final AllocationToolSupport m = model;
        return m != null ? m.baseCurrency() : getClientContext().getAccountSettings().getBaseCurrencyName();
    }
    public boolean hasHost() { return host != null; }
    void setToolWindow(AllocationToolWindow window) { toolWindow = window; }
    void setWindow(AllocationToolWindow window) { setToolWindow(window); }
    /** The frame the tool is shown in. */
    public AllocationToolWindow getFrame() { return toolWindow; }
    /** Where the tool's messages are shown: its frame, or the window it was opened from. */
    public Component getComponent() { return toolWindow != null ? toolWindow : parentWindow; }
    /** Where the tool's messages are shown over: as getComponent. */
    public Component getMessages() { return getComponent(); }
    /** The account the tool allocates for. */
    public AccountSpec getTarget() { return model.getAccountSpec(); }
    /** The component the tool's error messages are shown over. */
    public Component getErrorTarget() { return getComponent(); }
    /** The quote of the order's contract. */
    public jclient.InstrumentState getQuote() { return getContract().getQuote(); }
    static AllocationToolSupport modelOf(AllocationToolWindow2 window) { return window.model; }
    static AllocationToolListener listenerOf(AllocationToolWindow2 window) { return window.listener; }
    void setPanel(AllocationToolTable2 panel) { this.panel = panel; }
    void setAllocations(ListOfAllocations map) { allocations = map; }


    static ClientContext getClientContext() { return ClientContext.instance(); }

    public AllocationToolLauncher getTradingSettings() { return getClientContext().getPages().getAllocationToolLauncher(); }

    /**
     * Falls back to the generic quantity precision when there is no order or no contract;
     * otherwise the contract's fractional-quantity flag chooses the precision.
     */
    JtsDecimal.Precision getQuantityPrecision()
    {
        return Order.isNull(getOrder()) || Contract2.isNull(getContract())
                ? JtsDecimal.Precision.QUANTITY
                : JtsDecimal.Precision.quantityPrecision(getContract().allowsFractionalQuantity());
    }

    /**
     * The account spec is resolved before construction because the constructor needs it to create
     * the first model.
     */
    public static AllocationToolWindow2 create(Order order, AllocationContext context, Window parentWindow,
                                               Map<String, String> allocationsByAccount,
                                               AllocationOptions host, WatchlistRow pageContext)
    {
        final AccountSpec accountSpec = resolveAccountSpec(order, context, allocationsByAccount);

        return new AllocationToolWindow2(accountSpec, order, context, parentWindow, allocationsByAccount,
                host, pageContext);
    }

    private AllocationToolWindow2(AccountSpec accountSpec, Order order, AllocationContext context,
                                  Window parentWindow, Map<String, String> allocationsByAccount,
                                  AllocationOptions host, WatchlistRow pageContext)
    {
        this.order = order;
        // Only an order without a profile gets the default one, set to allocation method 5; an
        // existing profile is left in place.
        if (!Order.isNull(order) && order.getAllocationProfile() == null)
        {
            defaultProfile.setAllocationMethod(5);
            this.order.setAllocationProfile(defaultProfile);
        }

        this.parentWindow = parentWindow;
        this.allocationsByAccount = allocationsByAccount;
        this.host = host;
        this.pageContext = pageContext;
        this.config = getClientContext().getSettings().getAllocationSettings().getToolConfig();
        pendingProfile = context;

        modelManager = (AllocationToolModelMgr) getClientContext().getServices().get("AllocationToolModelMgr");
        model = modelManager.createModel(getClientContext(), accountSpec, order, context);
        model.attach(this);
        // Restores any description saved earlier under this account's name.
        model.setDescription(allocationsByAccount.get(model.getAccountSpec().getName()));

        listener = new ToolWindowListener(this);

        // the tool window registers itself through setToolWindow
        new AllocationToolWindow(this);
        // Must come after the frame is created, since refresh calls toolWindow.onOrderUpdate;
        // passing true delays the loading check by 500 ms.
        refresh(true);

        model.addListener(listener);

        if (host != null) host.setActiveTool(this);
    }

    /**
     * Acts only for a context that asks for rebalancing, and only when the REBALANCE feature is
     * enabled and the parent is a JFrame, since showRebalanceDialog casts the parent to JFrame.
     */
    void applyProfile(AllocationContext ctx)
    {
        if (ctx == null || !ctx.shouldRebalance()) return;
        if (feature.messages.Messages.REBALANCE.isEnabled() && parentWindow instanceof JFrame)
        {
            StringUtils.invokeLater(this::showRebalanceDialog);
        }
    }

    /**
     * Drops any pending profile and stops model events from reaching the panel, then shows a
     * message with the account name. No new model is created here.
     */
    public void switchAllocation(String accountName)
    {
        pendingProfile = null;

        model.removeListener(listener);
        panel.detach();

        StringUtils.showMessage(toolWindow, accountName);
    }

    /**
     * With no order or no contract, only the frame is updated. Otherwise ModelRefreshTask opens
     * the progress popup if the model is still loading. It runs after 500 ms through WhileOpenTask
     * when checkFired is true, and at once when it is false.
     */
    private void refresh(boolean checkFired)
    {
        if (Order.isNull(getOrder()) || Contract2.isNull(getContract()))
        {
            toolWindow.onOrderUpdate();
            return;
        }

        // Captures the current model so the task can later tell whether it has been replaced.
        final AllocationToolSupport m = model;
        final Runnable r = new ModelRefreshTask(this, m, checkFired);

        if (checkFired) DelayedTask.runLater(500, new WhileOpenTask(this, r));
        else            r.run();

        toolWindow.onOrderUpdate();
    }

    /**
     * Disposes any earlier popup still showing before replacing it, so the field never drops an
     * open dialog.
     */
    void showProgressPopup(boolean checkFired)
    {
        final ProgressDialog previous = popup;
        if (previous != null && !previous.isDisposed())
            previous.dispose();

        popup = new ProgressDialog(toolWindow, 100, checkFired);
        popup.addComponentListener(new PopupWindowListener(this));
    }

    /**
     * Returns null when the service has no names for the account and allocation, or when
     * profileName is empty. Group names are checked first, so a name listed as both group and
     * profile gives GROUP; a name in neither list gives null.
     */
    static AllocationType getAllocationType(String accountName, String profileName, String allocationName)
    {
        AllocationType type = null;
        final AllocationNames names = getClientContext().getAllocationService().getAllocationNames(accountName, allocationName);
        if (names != null)
        {
            if (!StringUtils.isNotEmpty(profileName)) return type;
            if (names.getGroupNames().contains(profileName)) return AllocationType.GROUP;
            if (names.getProfileNames().contains(profileName)) type = AllocationType.PROFILE;
        }
        return type;
    }

    /**
     * A missing account, profile or allocation name completes the future at once with the empty
     * profile. Otherwise the type is looked up and the account list for the allocation is
     * requested, and AllocationProfileLoader carries the future and profile on to the profile
     * request.
     */
    static CompletableFuture<AllocationProfile> loadAllocationProfile(String accountName, String allocationName,
                                                                       String profileName, Component component)
    {
        final CompletableFuture<AllocationProfile> future = new CompletableFuture<>();
        final AllocationProfile profile = new AllocationProfile(profileName, new ListOfAllocations(), 2);

        if (StringUtils.isEmpty(accountName) || StringUtils.isEmpty(profileName) || StringUtils.isEmpty(allocationName))
        {
            future.complete(profile);
            return future;
        }

        final AllocationType type = getAllocationType(accountName, profileName, allocationName);
        getClientContext().getAllocationService().requestAccounts(accountName, "All", allocationName,
                new AllocationProfileLoader(accountName, profileName, allocationName, type, component, future, profile));
        return future;
    }

    /**
     * A spec that is not a profile clears pendingProfile. A profile spec wraps the stored profile
     * of that name in a new context, which ToolWindowListener applies once loading ends.
     */
    private void loadProfile(AccountSpec accountName)
    {
        if (!accountName.isProfile())
        {
            pendingProfile = null;
            return;
        }

        final AllocationProfile profile = getClientContext().getProfileStore().getProfiles().get(accountName.getName());

        final AllocationContext context = new AllocationContext();
        context.setProfile(profile);
        pendingProfile = context;
    }

    /**
     * Runs PushListenerTask for the given model 500 ms later on the client scheduler.
     */
    void scheduleModelUpdate(AllocationToolSupport m)
    {
        getClientContext().getExecutors().getScheduler().schedule(new PushListenerTask(this, m), 500, TimeUnit.MILLISECONDS);
    }

    public void updateAccount(AccountSpec accountName) { updateAccount(accountName, null); }

    /** Loads the tool again for the account, group or profile of the given name. */
    public void loadTarget(String name)
    {
        final AccountSpec current = model == null ? null : getTarget();
        // Reuses the current spec when the name is unchanged; any other name gets a new
        // AccountSpec built from that name.
        updateAccount(current != null && current.getName().equals(name) ? current : new AccountSpec(name));
    }

    /**
     * Replaces the model in place. The pending profile comes from the given context, or else from
     * loadProfile. The new model is built, attached and listened to before the old model's
     * modified partition states and description are copied across. The old model goes to the
     * scheduler last.
     */
    public void updateAccount(AccountSpec accountName, AllocationContext context)
    {
        final AllocationToolSupport previous = model;

        if (context != null) pendingProfile = context;
        else                 loadProfile(accountName);
        model = modelManager.createModel(getClientContext(), accountName, getOrder(), pendingProfile);
        model.attach(this);
        model.addListener(listener);
        // refresh(false) runs the loading check at once rather than after a delay.
        refresh(false);

        // States build up in partitionStates across switches; only modified ones are kept.
        previous.getPartitionStates().forEach(this::putPartitionState);

        // Only non-empty descriptions are saved, so an empty one never overwrites text saved
        // earlier for that account.
        if (StringUtils.isNotEmpty(previous.getDescription())) allocationsByAccount.put(previous.getAccountSpec().getName(), previous.getDescription());

        model.setPartitionStates(partitionStates);
        model.setDescription(allocationsByAccount.get(model.getAccountSpec().getName()));

        getClientContext().getExecutors().getScheduler().execute(new RetireModelTask(this, previous));
    }

    public void notifyOrderChanged()
    {
        if (host != null) host.orderChanged(getOrder());
    }

    /**
     * Ignores a null contract and a contract with the same conid as the current one, so selecting
     * the same instrument again creates no order. Otherwise a new untransmitted order is built,
     * with auto-transmit prohibited and COMBO type for a combo. The callback receives it together
     * with a context holding the contract's default profile.
     */
    void onContractChanged(Contract2 newContract)
    {
        logger.info("AOT contract changed:  new = {}, old = {}",
            Contract2.isNull(newContract) ? "NULL" : newContract.getDisplayName(),
            Contract2.isNull(getContract()) ? "NULL" : getContract().getDisplayName());

        if (Contract2.isNull(newContract)) return;
        if (!Contract2.isNull(getContract()) && newContract.getConid() == getContract().getConid()) return;

        final OrderCreator oc = new OrderCreator(OrderKind.STANDARD);
        oc.setSide('1');
        oc.getAttributes().set(ProhibitOrderEntryAutoTransmitAttrib.class, true);

        if (newContract.isCombo()) oc.setOrderType(OrderType.COMBO);
        oc.setTransmit(false);

        final AllocationContext context = new AllocationContext();
        context.setProfile(ShowAllocationToolAction.defaultProfile(getClientContext(), newContract));

        // ToolOrderCreatedCallback receives the created order together with the default-profile context.
        getClientContext().getOrderService().createOrder(newContract, oc, new ToolOrderCreatedCallback(this, context));
    }

    /**
     * The account spec is resolved outside the lock. Inside it, the default profile is taken off
     * the old order and given to the new one if that has none. The model rebuild runs later on the
     * event thread through finishUpdate.
     */
    void onOrderChanged(Order newOrder, AllocationContext context)
    {
        if (Order.isNull(newOrder)) return;

        AccountSpec accountSpec = resolveAccountSpec(newOrder, context, allocationsByAccount);

        logger.info("AOT order changed:  new = {}, old = {}, accountSpec = {}", newOrder.describe(), order.describe(), accountSpec);

        synchronized (this)
        {
            if (!Order.isNull(order) && order.getAllocationProfile() == defaultProfile) order.setAllocationProfile((AllocationProfile) null);
            order = newOrder;

            if (!Order.isNull(order)) { if (order.getAllocationProfile() == null) order.setAllocationProfile(defaultProfile); pendingProfile = context; }
            else pendingProfile = context;
        }

        StringUtils.invokeLater(() -> finishUpdate(accountSpec, context));
    }

    /**
     * Worked through: with order account A and an aggregate selection, A is resolved. With a
     * non-aggregate selection and A unknown or unresolved, the selected account is used. With no
     * order account, the result stays EMPTY. Any unresolved result other than a profile then
     * becomes the chameleon account, or the selected one when there are no chameleon params or the
     * account is a placeholder, or UNSPECIFIED when chameleon is off.
     */
    private static AccountSpec resolveAccountSpec(Order order, AllocationContext context,
                                                  Map<String, String> allocationsByAccount)
    {
        AccountSpec accountSpec = AccountSpec.EMPTY;
        final AccountSpec selectedAccountName = getClientContext().getSelectedAccount();
        String acctName = order.getAccountName();
        // As a side effect, an active allocation editor's text is saved under the selected
        // account's name before the order's account is checked.
        if (getClientContext().getAllocationEditor().isActive())
        {
            allocationsByAccount.put(selectedAccountName.getName(),
                    getClientContext().getAllocationEditor().getText());
        }

        if (StringUtils.isNotEmpty(acctName))
        {
            final AccountSpec orderAccount = new AccountSpec(acctName);
            if (selectedAccountName.isAggregate()
                    || (!AccountSpec.isUnknown(orderAccount) && orderAccount.isResolved()))
            {
                accountSpec = AccountSpec.resolve(orderAccount);
            }
            else
            {
                accountSpec = selectedAccountName;
            }
        }

        if (!accountSpec.isResolved())
        {
            // An unresolved profile spec is returned as it is and skips the chameleon fallback.
            if (accountSpec.isProfile()) return accountSpec;

            if (getClientContext().isChameleonEnabled())
            {
                ChameleonParams chameleonParams = order.getChameleonParams();
                // Also writes the order's stored profile into the caller's context.
                context.setProfile(order.getOrderData().getProfile());
                accountSpec = (chameleonParams != null ? chameleonParams.getAccountSpec() : selectedAccountName);
                // If the account from the chameleon params is only a placeholder, use the selected account.
                if (AccountSpec.isPlaceholder(accountSpec))
                {
                    accountSpec = selectedAccountName;
                }
            }
            else    accountSpec = AccountSpec.UNSPECIFIED;
        }
        return accountSpec;
    }

    /**
     * Does nothing without an order. Otherwise it links the contract to the page context when one
     * was given, then passes the order and contract to the order monitor.
     */
    void refreshContract()
    {
        if (Order.isNull(getOrder())) return;

        if (pageContext != null)
            getClientContext().getPages().getContractLinker().link(pageContext, getContract(),
                    (LinkListener) null);

        getClientContext().getOrderMonitor().update(getOrder(), getContract());
    }

    /**
     * Tear-down order: the default profile is taken off the order and model events are stopped.
     * The frame's size and location are written to the config before the frame is destroyed, then
     * any popup is disposed and partition states are dropped. Finally the description is saved,
     * the model is disposed on the scheduler, focus returns to the parent and the host forgets
     * this tool.
     */
    public void close()
    {
        if (!Order.isNull(order) && order.getAllocationProfile() == defaultProfile) order.setAllocationProfile((AllocationProfile) null);

        final AllocationToolSupport current = model;
        current.removeListener(listener);

        if (toolWindow != null)
        {
            config.setWindowWidth(toolWindow.getWidth());
            config.setWindowHeight(toolWindow.getHeight());
            config.setDividerLocation(toolWindow.getLocation().x);
            config.setSecondDividerLocation(toolWindow.getLocation().y);

            toolWindow.destroyWindow(false);
        }

        if (popup != null)
        {
            if (!popup.isDisposed())
                popup.dispose();
        }

        partitionStates.clear();

        if (StringUtils.isNotEmpty(current.getDescription()))
            allocationsByAccount.put(current.getAccountSpec().getName(), current.getDescription());

        getClientContext().getExecutors().getScheduler().execute(new DisposeModelTask(this, current));

        if (parentWindow != null)
            parentWindow.requestFocus();

        if (host != null) host.setActiveTool((AllocationToolWindow2) null);
    }

    /**
     * Rebuilds the model for the new order's account, then forwards a contract update so the frame
     * shows the new contract.
     */
    private void finishUpdate(AccountSpec accountName, AllocationContext context)
    {
        updateAccount(accountName, context);
        listener.onContractUpdate();
    }

    private void putPartitionState(Model2 partition, PartitionState state)
    {
        if (state.isModified())
        {
            partitionStates.put(partition, state);
        }
    }

    private void showRebalanceDialog()
    {
        // Closes the tool first so the rebalance dialog replaces it; getOrder still returns the
        // order because close does not clear that field.
        close();

        final RebalanceOrderDialog dialog = new RebalanceOrderDialog((JFrame) parentWindow, getOrder());
        dialog.setVisible(true);
    }
}
