/*
 * Registers hot-key actions that drive an allocation tool model from a console. Each action stores
 * the pressed key's console through setConsole and then calls one private handler through a static
 * invoke helper. The instance holds at most one model and its listener. Connect takes the model of
 * the active allocation tool window, subscribe builds a new model from the selected allocation
 * order, and unsubscribe detaches the listener and clears both. Filter, target, set-allocation and
 * dump act only while a model is held, and log a hint otherwise. Static helpers run a portfolio
 * subscription stress test and, on test builds, force a price or per-contract DLV onto the active
 * window's contract after disconnecting market data.
 */
package pelbetec.privatehk.simulator;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.ModelStore;
import feature.partitions.Model2;
import feature.pnl.DailyPnLManager;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.IRecObservable;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MissingContractDetailsColumn;

import jcolumn.style.StyleDecoratedRenderer;

import jconnection.service.ServiceConnection;

import jfa.allocations.tool.AllocationToolTarget;
import jfa.allocations.tool.AllocationEntries;
import jfa.allocations.tool.AccountAllocationState;
import jfa.allocations.tool.AllocationToolDocument;
import jfa.allocations.tool.AllocationToolModelMgr;
import jfa.allocations.tool.AllocationToolRequest;
import jfa.allocations.tool.AllocationToolSupport;
import jfa.allocations.tool.PartitionUpdateListener;
import jfa.allocations.tool.AllocationToolListener;
import jfa.allocations.tool.win.AllocationToolWindow2;

import jfix.FixLogon;

import pelbetec.privatehk.HotKeySet;

import rallero.MarketDataConnection;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;
import jutils.TimeFormat;

import twslaunch.jutils.secondaryOfferingsKey;

/**
 * Add Allocation Tool simulation into HotKey framework.
 */
public class AllocationToolSimulator extends HotKeySet {
    /**
     * The model every action works on. Null means nothing is connected or subscribed, and each
     * handler checks for that before using it.
     */
    private AllocationToolSupport model = null;
    /**
     * Listener added by subscribeModel and kept so that the same instance can be removed later. It
     * is null after connect or unsubscribe.
     */
    private AllocationToolListener modelListener = null;
    /**
     * Console of the last key pressed. logMessage drops messages while this is null, which is why
     * each action sets it before running its handler.
     */
    private secondaryOfferingsKey console;

    protected static ClientContext getClientContext()
    {
        return ClientContext.current();
    }

    /**
     * Seven keys are registered. Only the subscribe key passes its params on, as a group or
     * profile name; the others ignore params.
     */
    public AllocationToolSimulator() {
        super();

        addKey(new HotKeySet.DKey("AllocationTool: connect to model") {
            @Override
            public void doAction(secondaryOfferingsKey key, String params) {
                // The console is stored before the handler runs so that the handler's log lines
                // reach this key's console.
                setConsole(AllocationToolSimulator.this, key);
                invokeConnectTo(AllocationToolSimulator.this);
            }
        });

        addKey(new HotKeySet.DKey("AllocationTool: subscribe model") {
            @Override
            public void doAction(secondaryOfferingsKey key, String params) {
                setConsole(AllocationToolSimulator.this, key);
                // params names the group or profile to subscribe with. Anything that does not
                // resolve to one falls back to a group, as done in subscribeModel.
                invokeSubscribe(AllocationToolSimulator.this, params);
            }
        });

        addKey(new HotKeySet.DKey("AllocationTool: dump model data") {
            @Override
            public void doAction(secondaryOfferingsKey key, String params) {
                setConsole(AllocationToolSimulator.this, key);
                invokeDumpModelData(AllocationToolSimulator.this);
            }
        });

        addKey(new HotKeySet.DKey("AllocationTool: apply filter") {
            @Override
            public void doAction(secondaryOfferingsKey key, String params) {
                setConsole(AllocationToolSimulator.this, key);
                invokeApplyFilter(AllocationToolSimulator.this);
            }
        });

        addKey(new HotKeySet.DKey("AllocationTool: apply target") {
            @Override
            public void doAction(secondaryOfferingsKey key, String params) {
                setConsole(AllocationToolSimulator.this, key);
                invokeApplyTarget(AllocationToolSimulator.this);
            }
        });

        addKey(new HotKeySet.DKey("AllocationTool: set allocation to order") {
            @Override
            public void doAction(secondaryOfferingsKey key, String params) {
                setConsole(AllocationToolSimulator.this, key);
                invokeSetAllocation(AllocationToolSimulator.this);
            }
        });

        addKey(new HotKeySet.DKey("AllocationTool: unsubscribe model") {
            @Override
            public void doAction(secondaryOfferingsKey key, String params) {
                setConsole(AllocationToolSimulator.this, key);
                invokeUnsubscribe(AllocationToolSimulator.this);
            }
        });
    }

    /**
     * Hands a freshly built document to the model, then logs the filters that document holds once
     * applyFilter returns.
     */
    private void onApplyFilter(){
        if (model != null) {
            AllocationToolDocument doc = new AllocationToolDocument();
            model.applyFilter(doc);
            logMessage("Applied Filter: " + doc.getFilters().toString());
        } else {
            logMessage("Subscribe Model first");
        }
    }

    /**
     * Always sends the same fixed request: a position-increase-by target with no account spec, the
     * flag false, quantity precision and the value 0.2. The log shows the target that this request
     * converts to.
     */
    private void onApplyTarget(){
        if (model != null) {
            AllocationToolRequest request = new AllocationToolRequest(
                    AllocationToolTarget.TargetType.POSITION_INCREASE_BY,
                    (AccountSpec) null, false, JtsDecimal.Precision.QUANTITY, 0.2);
            model.applyTarget(request);
            logMessage("Applied Target: " + request.toTarget().toString());
        } else {
            logMessage("Subscribe Model first");
        }
    }

    private void onSetAllocationToOrder(){
        if (model == null) {
            logMessage("Subscribe Model first");
            return;
        }

        // No order and a no-op callback are passed, so the message below is logged as soon as
        // applyToOrder returns, independent of any completion callback.
        model.applyToOrder(null, () -> doNothing());

        logMessage("Set Allocation to Order: Done");
    }

    /**
     * Takes the model of the active allocation tool window instead of building one. A listener
     * from an earlier subscribe is detached first, and no listener is added to the connected
     * model.
     */
    private void onConnectTo(){
        AllocationToolWindow2 window = getClientContext().windows().allocationTools().getActive();
        if (window == null) {
            logMessage("Failed to connect to model");
            return;
        }

        if (model != null && modelListener != null) {
            model.removeListener(modelListener);
            modelListener = null;
        }
        model = window.getModel();
        logMessage("Connectted to model");
    }

    /**
     * Checks before subscribing: the ALLOCORDWIN feature must be present, and the selected
     * order-entry row must hold an allocation order. With no selected row the order is null and
     * the same message is logged.
     */
    private void subscribeWithOrder(String groupsOrProfile) {
        OrderRow row = getClientContext().orderEntry().getSelectedRow();
        Order order = row == null ? null : getClientContext().orderEntry().getSelectedRow().getOrder();
        if (!getClientContext().features().hasAllocOrdWin()) {
            logMessage("Missing ALLOCORDWIN feature");
            return;
        }

        if (null == order || !order.isAllocation()) {
            logMessage("Select an allocation order first");
            return;
        }

        subscribeModel(order, groupsOrProfile);
    }

    private void subscribeModel(Order order, String groupsOrProfile) {
        // Only one model may be held at a time. A second subscribe is refused until onUnsubscribe
        // clears the field.
        if (model != null) {
            logMessage("Already subscribed");
            return;
        }

        AllocationToolModelMgr accessor = (AllocationToolModelMgr)getClientContext().services().get("AllocationToolModelMgr");
        // Spec resolution: non-empty params are resolved as an account spec. If the result, or
        // DEFAULT when params are empty, is neither a group nor a profile, the accounts' default
        // group is used instead, and DEFAULT_GROUP if that is not a group either. The fallback is
        // always logged.
        AccountSpec spec = AccountSpec.DEFAULT;
        if (StringUtils.isNotEmpty(groupsOrProfile)) {
            spec = AccountSpec.resolve(new AccountSpec(groupsOrProfile));
        }
        if (!spec.isGroup() && !spec.isProfile()) {
            spec = AccountSpec.resolve(getClientContext().accounts().getDefaultGroup());
            if (!spec.isGroup()) {
                spec = AccountSpec.DEFAULT_GROUP;
            }

            logMessage("Params needs to be group or profile. Using " + spec + " group instead");
        }

        // The model is built for the current context, the resolved spec and the selected order.
        // Its allocation and scopes are logged right away.
        model = accessor.createModel(getClientContext(), spec, order);

        logMessage("AllocationToolModel created: ");
        logMessage("Allocation: " + model.getAllocation());
        logMessage(String.format("Scopes: %s", model.getScopes()));

        // The listener is stored so that onUnsubscribe and onConnectTo can remove this exact
        // instance.
        modelListener = new AllocationModelListener(this);
        model.addListener(modelListener);
    }

    private void onUnsubscribe(){
        if (model == null) {
            logMessage("Not subscribed");
            return;
        }

        // The listener is removed before both references are cleared. After this, a new subscribe
        // is accepted again.
        model.removeListener(modelListener);

        logMessage("Unsubscribed model");
        model = null;
        modelListener = null;
    }

    private void onDumpModelData(){
        if (model == null) {
            logMessage("Subscribe Model first");
            return;
        }

        logMessage("Dump Model Data:");

        // The leading newline starts the scope table on its own line below the header message.
        logMessage("\n" + formatModelData(model));
    }

    private void logMessage(String message) {
        // The timestamp is taken when the message is produced, not when it is printed. Printing is
        // deferred through StringUtils.invokeLater, and nothing is queued while no console is set.
        final String time = new TimeFormat("HH:mm:ss.SSS: ").format(new Date());

        if (console == null) return;
        StringUtils.invokeLater(() -> appendLog(time, message));
    }

    /**
     * Formats the model that the entries belong to, producing the same text as formatModelData.
     */
    public static String formatModel(AllocationEntries marker) {
        return formatModelData(marker.getModel());
    }

    /**
     * The output is one line per scope from formatScopes followed by one total line. The total
     * therefore comes last even though it is built first. Numbers print rounded or as "---" when
     * invalid, and quantity prints as is.
     */
    public static String formatModelData(AllocationToolSupport model) {
        StringBuilder sb = new StringBuilder();
            sb.append("                              Total      ->        ");
            sb.append("  Position:" + formatNumber(model.getTotal().getPosition()));
            sb.append("  MarketValue:" + formatNumber(model.getTotal().getMarketValue()));
            sb.append("  %ofNLV:" + StringUtils.toPercent(model.getTotal().getPercentOfNlv()));
            sb.append("  UnrealizedPnL:" + formatNumber(model.getTotal().getUnrealizedPnl()));
            sb.append("  CashBalance:" + formatNumber(model.getTotal().getCashBalance()));
            sb.append("  BuyingPower:" + formatNumber(model.getTotal().getBuyingPower()));
            sb.append("  Quantity:" + model.getTotal().getQuantity());
            sb.append("  CashQuantity:" + formatNumber(model.getTotal().getCashQuantity()));
            sb.append("  PositionAfter:" + formatNumber(model.getTotal().getPositionAfter()));
            sb.append("  CashBalanceAfter:" + formatNumber(model.getTotal().getCashBalanceAfter()));
            sb.append("\n");

        String output = formatScopes(model.getScopeData().allSpecs()) + sb.toString();
        return output;
    }

    /**
     * One line per state, in list order; an empty list gives an empty string. Included prints as Y
     * or N.
     */
    private static String formatScopes(List<AccountAllocationState> scopes) {
        StringBuilder sb = new StringBuilder();
        for (AccountAllocationState scope : scopes) {
            sb.append("  Scope:" + scope.getScope());
            sb.append("  Included:" + (scope.isIncluded() ? "Y" : "N"));
            sb.append("  Position:" + formatNumber(scope.getPosition()));
            sb.append("  MarketValue:" + formatNumber(scope.getMarketValue()));
            sb.append("  %ofNLV:" + formatPercent(StringUtils.toPercent(scope.getPercentOfNlv())));
            sb.append("  UnrealizedPnL:" + formatNumber(scope.getUnrealizedPnl()));
            sb.append("  CashBalance:" + formatNumber(scope.getCashBalance()));
            sb.append("  BuyingPower:" + formatNumber(scope.getBuyingPower()));
            sb.append("  Quantity:" + scope.getQuantity());
            sb.append("  CashQuantity:" + formatNumber(scope.getCashQuantity()));
            sb.append("  PositionAfter:" + formatNumber(scope.getPositionAfter()));
            sb.append("  CashBalanceAfter:" + formatNumber(scope.getCashBalanceAfter()));
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Rounds with Math.round, so 1234.5 gives 1235 and -2.5 gives -2. Values that
     * StringUtils.isValid rejects print as "---".
     */
    private static String formatNumber(double num) {
        if (!StringUtils.isValid(num)) return "---";
        return String.valueOf(Math.round(num));
    }

    /**
     * Quantity variant: invalid quantities print as "---", and all others go through
     * Quantity.format.
     */
    private static String formatNumber(Quantity value) {
        if (!Quantity.isValid(value)) return "---";
        return Quantity.format(value);
    }

    /**
     * An empty percent string is shown as "---" so the column is not left blank.
     */
    private static String formatPercent(String value) {
        if (StringUtils.isEmpty(value)) return "---";
        return value;
    }

    /**
     * One future per account in the "All" group, each handed to that account's FirstPortfolioListener. The
     * report fires once all of them finish. With no accounts, allOf completes at once and reports
     * almost zero elapsed time.
     */
    public static void runStressTest(ClientContext context, secondaryOfferingsKey console) {
        // The start time is taken before any subscription, so the reported elapsed time covers all
        // of them.
        long start = System.currentTimeMillis();
        console.println("Stress Test: starting");

        int queueSize = 8314;
        boolean isFa = context.isAdvisor();

        List<CompletableFuture<Void>> futures = new ArrayList<>();
        ModelStore partitionManager = (ModelStore) context.services().get("PortfolioPartitionMgr");
        for (String account : context.accounts().getGroup("All")) {
            CompletableFuture<Void> future = new CompletableFuture<>();
            futures.add(future);

            // Advisor contexts subscribe each account with a "Core" spec; other contexts use the
            // bare account.
            AccountSpec spec = isFa ? new AccountSpec(account, "Core") : new AccountSpec(account);
            Model2 model = new Model2(spec);
            PartitionUpdateListener listener = new PartitionUpdateListener(queueSize);
            partitionManager.subscribe(model, ComboPositionAggregation.NONE, listener)
                            .addListener(new FirstPortfolioListener(future));
            // Daily PnL is subscribed only when PnL is enabled and the context is not an advisor,
            // using the display currency from the PnL settings.
            if (context.settings().isPnlEnabled() && !isFa) DailyPnLManager.subscribe(context, model.getSpec(), context.getPnlSettings().getDisplayCurrency(), false);
        }

        // allOf completes exceptionally if any future does. whenComplete reports in both cases,
        // with the error passed through.
        CompletableFuture
                .allOf(futures.toArray(new CompletableFuture<?>[futures.size()]))
                .whenComplete((res, error) -> reportStressTestDone(start, console, res, error));
    }

    /**
     * Test builds only. Checks the build, the active window and the parsed price in that order,
     * then disconnects market data. It then enables simulation on the order's contract and sets
     * its quote, bid, ask and last to the price, plus the model and estimated prices when model
     * data exists.
     */
    public static void setPrice(ClientContext context, secondaryOfferingsKey console, String params) {
        if (!FixLogon.isTestBuild()) {
            console.println("Please run with nightly build ONLY !");
            return;
        }

        AllocationToolWindow2 window = context.windows().allocationTools().getActive();
        if (window == null) {
            console.println("Cannot find AOT");
            return;
        }

        // A value that isValid rejects stops the method here, before any connection is
        // disconnected.
        double price = StringUtils.parseDouble(params);
        if (!StringUtils.isValid(price)) {
            console.println("Please enter price in Params field");
            return;
        }

        if (!disconnectMarketData(context, console)) {
            console.println("Cannot disconnect market data");
            return;
        }

        AllocationToolSupport model = window.getModel();
        Contract2 contract = window.getOrder().getContract();
        contract.simulation().setEnabled(true);
        contract.getQuote().setPrice(price);

        InstrumentState mdm = contract.getRecord().getState(KeepAlivePreference.AS_IS);
        mdm.setBid(price);
        mdm.setAsk(price);
        mdm.setLast(price);
        if (mdm.hasModelData()) {
            MissingContractDetailsColumn dmd = mdm.getModelData();
            dmd.setModelPrice(price);
            dmd.setEstimatedPrice(price);
        }
        // Observers are notified once every field is set, and the model then recalculates with the
        // new values.
        contract.getRecord().notifyObservers(IRecObservable.Scope.ALL, IRecObservable.ObserverType.ALL);

        model.recalculate();

        console.println("Set price " + price + " to " + StyleDecoratedRenderer.getTextContractDesc(contract));
    }

    /**
     * Runs the same checks and disconnect as setPrice, but changes only the per-contract DLV in
     * the contract details. The quote and the simulation flag are left as they are.
     */
    public static void setPerContractDlv(ClientContext context, secondaryOfferingsKey console, String params) {
        if (!FixLogon.isTestBuild()) {
            console.println("Please run with nightly build ONLY !");
            return;
        }

        AllocationToolWindow2 window = context.windows().allocationTools().getActive();
        if (window == null) {
            console.println("Cannot find AOT");
            return;
        }

        double dlv = StringUtils.parseDouble(params);
        if (!StringUtils.isValid(dlv)) {
            console.println("Please enter per-contract DLV in Params field");
            return;
        }

        if (!disconnectMarketData(context, console)) {
            console.println("Cannot disconnect market data");
            return;
        }

        AllocationToolSupport model = window.getModel();
        Contract2 contract = window.getOrder().getContract();
        contract.getDetails().getDlv().setPerContract(dlv);
        contract.getRecord().notifyObservers(IRecObservable.Scope.ALL, IRecObservable.ObserverType.ALL);

        model.recalculate();

        console.println("Set per-contract DLV " + dlv + " to " + StyleDecoratedRenderer.getTextContractDesc(contract));
    }

    /**
     * Gathers realtime, historical and depth connections into one list. Those already DISCONNECTED
     * are skipped; for each other one, reconnect is turned off before it is disconnected. An
     * exception stops the loop and returns false, and connections handled before it stay
     * disconnected.
     */
    private static boolean disconnectMarketData(ClientContext context, secondaryOfferingsKey console) {
        List<MarketDataConnection> schedulers = context.marketDataFarms().realtime().getConnections();
        schedulers.addAll(context.marketDataFarms().historical().getConnections());
        schedulers.addAll(context.marketDataFarms().depth().getConnections());
        try {
            for (MarketDataConnection scheduler : schedulers) {
                if (scheduler.getState() == ServiceConnection.ServiceConnectionState.DISCONNECTED) continue;
                console.println("Disconnecting " + scheduler.getFarm().getName());
                scheduler.setReconnect(false);
                scheduler.disconnect();
            }
        } catch (Exception ex) {
            console.println("Error: " + ex.getMessage());
            return false;
        }

        return true;
    }

    private static void reportStressTestDone(long start, secondaryOfferingsKey console, Void res, Throwable error) {
        // Elapsed time runs from start until allOf completes. On failure the error message is
        // printed instead of the done line.
        long elapsed = System.currentTimeMillis() - start;
        if (error != null) {
            console.println("Stress Test: failed after " + elapsed + "ms: " + error.getMessage());
            return;
        }
        console.println("Stress Test: done in " + elapsed + "ms");
    }

    /**
     * To work, do call setConsole first.
     */
    private void appendLog(String time, String message) {
        console.println(time + message);
    }

    private static void doNothing() {
        // No-op completion callback
    }

    /**
     * Static bridges used by the anonymous key classes. setConsole stores the console on the given
     * simulator and returns it, and each invoke method forwards to one private handler.
     */
    static secondaryOfferingsKey setConsole(AllocationToolSimulator simulator, secondaryOfferingsKey console) { return simulator.console = console; }
    static void invokeConnectTo(AllocationToolSimulator simulator) { simulator.onConnectTo(); }
    static void invokeSubscribe(AllocationToolSimulator simulator, String params) { simulator.subscribeWithOrder(params); }
    static void invokeDumpModelData(AllocationToolSimulator simulator) { simulator.onDumpModelData(); }
    static void invokeApplyFilter(AllocationToolSimulator simulator) { simulator.onApplyFilter(); }
    static void invokeApplyTarget(AllocationToolSimulator simulator) { simulator.onApplyTarget(); }
    static void invokeSetAllocation(AllocationToolSimulator simulator) { simulator.onSetAllocationToOrder(); }
    static void invokeUnsubscribe(AllocationToolSimulator simulator) { simulator.onUnsubscribe(); }
    static void invokeLog(AllocationToolSimulator simulator, String message) { simulator.logMessage(message); }
}
