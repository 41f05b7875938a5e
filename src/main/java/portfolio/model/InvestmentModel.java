/*
 * Holds the shared state and plumbing of one portfolio investment run: an id, a single-thread
 * executor that runs all model tasks and wrapped callbacks, two order aggregators (one for trial
 * crossing on copied positions, one for the real orders and transfers), and the pending ids and
 * corporate-action contracts the user must confirm. Subclasses supply prices, aggregates,
 * transfers and action handling through the abstract methods; this class queues work, chains the
 * confirmation prompts, filters, validates and submits orders, tracks progress and aborts the run.
 * Much of it branches on whether ModelInstance.getSentinel() returns non-null, called "the
 * sentinel is present" below; when absent, many steps are skipped.
 */
package portfolio.model;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;
import jalrotor.models.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderFilter;
import jclient.order.OcoScope;

import jcolumn.style.StyleDecoratedRenderer;

import jfix.ColumnFilter;
import jfix.FixDimensionTransferRequest;
import jfix.OrderError;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;

import veldaren.ProgressProvider;

import jutils.Dumpable;
import jutils.NamedThreadFactory;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioConfig;
import portfolio.PortfolioModelCounter;
import portfolio.PortfolioPageModelsSupport.InvestmentActionSource;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import portfolio.model.InvestmentInstance.ActionType;

import trader.cm.BalanceService;
import trader.common.tag.Tags;
import trader.order.confirm.OrderConfirmation;
import trader.order.proc.OrderExceptionHandler;
import trader.order.proc.OrderStatusUtil;
import trader.order.proc.OrderValidationMode;
import trader.order.proc.ValidationOptions;

import twslaunch.jutils.DumpWriter;

public abstract class InvestmentModel implements Dumpable, ProgressProvider {

    public static final double BASE_STEP = 10;
    /**
     * Read once, when the class loads, from the default market rules.
     */
    public static final double defaultLot = MarketRules.DEFAULT.getLotSize();
    private static final Logger log = LogManager.getLogger(InvestmentModel.class);


    private final int modelId;
    /**
     * Corporate-action contracts awaiting confirmation; confirmAll hands these same sets to its
     * tasks, which clear them on acceptance.
     */
    private final Set<Contract2> divestCorpActions = new HashSet<>();
    private final Set<Contract2> investCorpActions = new HashSet<>();
    /**
     * Ids the user must confirm before orders go out; confirmAll passes this set to the pending-id
     * task, which clears it on acceptance.
     */
    private final Set<Integer> pendingIds = new HashSet<>();
    /**
     * Aggregates copies of the positions for a trial crossing; its completion calls
     * onTrialCrossingCompleted.
     */
    private final OrderAggregator trialHandler;
    /**
     * Aggregates the real orders and transfers; its completion calls the subclass's resetState.
     */
    private final OrderAggregator investHandler;
    private final boolean customerOnly;
    private final boolean trialEnabled;
    private final TaskRunner taskRunner;
    private final InvestmentType actionType;
    private final ExecutorService executor;
    /**
     * Set by tryStartTransaction and never cleared here, so one model starts at most one
     * transaction.
     */
    private final AtomicBoolean transactionStarted = new AtomicBoolean(false);
    private final InvestmentActionSource actionSource;
    /**
     * Set when the user accepts a crossing prompt; from then on both divest and invest are allowed
     * whatever the settings say.
     */
    private boolean confirmedFlag;
    /**
     * Volatile so a write from the model thread, where the confirmation chain ends, is seen by
     * readers on other threads.
     */
    private volatile boolean corpActionsConfirmed;
    /**
     * Keeps the currency mismatch message to one log line per model.
     */
    private boolean currencyMismatchReported;
    /**
     * With the sentinel present, makes abort act only on its first call.
     */
    private boolean aborted;
    /**
     * Null until startCounter; with the sentinel present the progress methods treat null as no
     * progress.
     */
    private ModelSubscription counter;

    abstract public boolean isRoundingRequired();

    abstract public void handleAction(ActionType action);

    abstract public boolean isCancelable();

    abstract public void requestTransfers(jalrotor.models.Callback<List<FixDimensionTransferRequest>> callback);

    abstract void resetState();

    abstract Map<ia.PositionKey, Long> computeAggregates(boolean includeOrders, boolean includePositions);

    abstract double getPrice(Contract2 contract);

    abstract void addTransfer(FixDimensionTransferRequest transferRequest);

    abstract void onExecutorDone(ModelInvestmentExecutor investor, ActionType actionType);

    abstract void submitAggregate(ModelInvestmentExecutor executor);

    abstract Set<AccountSpec> getActiveAccounts();

    public InvestmentModel(TaskRunner taskRunner, InvestmentType actionType, InvestmentActionSource actionSource) {
        // Each model takes the next value of the shared atomic counter, so models created in one
        // process get distinct ids.
        this.modelId = PortfolioModelCounter.NEXT_ID.incrementAndGet();
        boolean bLa = ModelInstance.getSentinel()!=null;
        this.taskRunner = taskRunner;
        this.actionType = actionType;
        this.actionSource = actionSource;
        // One thread per model, named after its id, so the model's tasks run one at a time in the
        // order queued.
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Model-" + getModelId()));
        PortfolioConfig portfolioConfig = getPortfolioConfig();
        // XOR with the sentinel flag: when present, customerOnly is the inverse of the divest
        // corporate-action confirmation setting, so turning that setting on lets addCorpAction
        // collect divest contracts.
        boolean tradeCustomerOnly = portfolioConfig.isDivestCorpActionConfirm() ^ bLa;
        this.customerOnly = tradeCustomerOnly;
        this.trialEnabled = portfolioConfig.isTrialEnabled();
        // Trial aggregation reports completion to the crossing confirmation; invest aggregation
        // reports it to resetState.
        this.trialHandler = new OrderAggregator(this, true, this::onTrialCrossingCompleted);
        this.investHandler = new OrderAggregator(this, false, this::resetState);
    }

    /** The model's id, as its log lines show it. */
    public final int getId() {
        return getModelId();
    }

    public final int getModelId() {
        return modelId;
    }

    public boolean isTrialEnabled() {
        return trialEnabled;
    }

    public final boolean isAborted() {
        return aborted;
    }

    final ExecutorService getExecutor() {
        return executor;
    }

    final TaskRunner getTaskRunner() {
        return taskRunner;
    }

    final InvestmentType getActionType() {
        return actionType;
    }

    final InvestmentActionSource getActionSource() {
        return actionSource;
    }

    public final boolean isCustomerOnly() {
        return customerOnly;
    }

    protected final boolean isIdle() {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // Without the sentinel only pending ids count; with it, the model is idle only when
        // pending ids and both corporate-action sets are empty, which a fully accepted confirmAll
        // leaves true.
        boolean isIdle = pendingIds.isEmpty();
        if (bLa) {
            if (!isIdle)
                return false;
            isIdle = investCorpActions.isEmpty();
            if (!isIdle)
                return false;
            isIdle = divestCorpActions.isEmpty();
        }
        return isIdle;
    }

    public final boolean tryStartTransaction() {
        // compareAndSet gives true to exactly one caller; every later call gets false.
        return transactionStarted.compareAndSet(false, true);
    }

    /**
     * Returns the order lot size for the contract.
     * @param contract the contract
     * @return the lot size
     */
    public final long lotOf(Contract2 contract) {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // Checked in order, the first two only with the sentinel: a contract minimum size, the
        // size increment of a fixed-type contract, then the session lot size. Each of the first
        // two is raised to at least 1 before converting to long, e.g. a minimum size of 1/2 gives
        // max(1, 1/2) = 1.
        if (bLa && contract.hasMinSize())
            return Fraction.ONE.max(contract.getMinSize()).longValue();

        if (bLa && contract.getType() == ColumnFilter.FIXED_TYPE) {
            Fraction l = contract.getRules().getSizeRules().getIncrement();
            return Fraction.ONE.max(l).longValue();
        }

        long liveAccountLotSize = lotSizeOf(contract);

        // With the sentinel, a lot size above 1 becomes 1 for contracts where lot size is not
        // applicable; e.g. a lot of 100 on such a contract yields 1.
        return bLa && liveAccountLotSize > 1 && !contract.isLotSizeApplicable() ? 1 : liveAccountLotSize;
    }

    private static final long lotSizeOf(Contract2 contract) {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // Lot sizes apply when the session has a non-empty lot mode or, with the sentinel, when
        // lot trading is on; otherwise every contract trades in units of 1.
        boolean useLotSize = StringUtils.isNotEmpty(getAppContext().getSession().getLotMode());
        if (bLa && !useLotSize)
            useLotSize = ClientContext.isLotTrading();
        return useLotSize ? AccountNames.rulesFor(contract).getLotSize() : 1;
    }

    /**
     * Returns currency to be used by portfolio model
     * from account base of trading currency in settings.
     *
     * @param investment the investment to resolve currency for
     * @return investment currency
     */
    protected final String resolveCurrency(Investment investment) {

        boolean bLa = ModelInstance.getSentinel()!=null;

        String accountId = investment.getAccountKey();

        String settingsCurrencyToUse = getTradingSession().getTradingCurrency();
        // With the sentinel, the investment's own currency replaces the settings currency when
        // that is empty or the settings-currency feature is off.
        if (bLa && (StringUtils.isEmpty(settingsCurrencyToUse) || !getAppContext().getFeatures().isSettingsCurrencyEnabled()))
            settingsCurrencyToUse = investment.getCurrency();

        // A null account key gives a null account currency, which also prevents the mismatch log.
        String accountCurrency = accountId == null ? null : getAppContext().getAccounts().getCurrencies().baseCurrency(accountId);

        if (!currencyMismatchReported) {
            // Without the sentinel, and before any mismatch was logged, the account's base
            // currency is returned instead of the settings currency.
            if (!bLa)
                return accountCurrency;
            if (accountCurrency != null && settingsCurrencyToUse != null
                    && !settingsCurrencyToUse.equals(accountCurrency)) {
                // Set before logging so a mismatch is logged once; e.g. account currency USD
                // against settings currency EUR logs once, and EUR is returned on this and later
                // calls.
                currencyMismatchReported = true;
                logMessage("Model %s currency %s don't match %s currency %s",
                        accountId, accountCurrency, getTradingSession().getName(), settingsCurrencyToUse);
            }
        }

        return settingsCurrencyToUse;
    }

    final void addCorpAction(Contract2 contract, boolean divestParam) {
        // Without the sentinel nothing is recorded. Divest contracts are dropped when customerOnly
        // is true; as the sets are HashSets, a repeated contract counts once.
        boolean bLa = ModelInstance.getSentinel()!=null;
        if (bLa) {

            if (divestParam) {
                if (!customerOnly)
                    divestCorpActions.add(contract);
                return;
            }

            investCorpActions.add(contract);
        }
    }

    void addPendingId(Integer id) {
        // A HashSet, so a repeated id is kept once.
        pendingIds.add(id);
    }

    protected static ClientContext getAppContext() {
        return ClientContext.instance();
    }

    protected static BalanceService getTradingSession() {
        return getAppContext().getBalanceService();
    }

    protected static AccountModel getAccountData() {
        return getTradingSession().getAccountModel();
    }

    private static PortfolioConfig getPortfolioConfig() {
        return getAppContext().getSettings().getUserSettings().getPortfolioConfig();
    }

    final void sendTransfer(FixDimensionTransferRequest transferRequest) {
        investHandler.addTransfer(transferRequest);
    }

    void addPositions(List<ModelPosition> orders) {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // The invest aggregator gets the given objects, and the trial aggregator gets new
        // ModelPosition objects built from them rather than the same instances.
        investHandler.addOrders((List)orders);
        List<ModelPosition> copies = new ArrayList<>(orders.size());
        for (ModelPosition order : orders) {
            copies.add(new ModelPosition(order));

            if (!bLa)
                return;
        }

        trialHandler.addOrders((List)copies);
    }

    public final List<Order> getOrders() {
        return investHandler.getPendingOrders();
    }

    int countOrders() {
        return investHandler.getOrderCount();
    }

    final Collection<? extends FixDimensionTransferRequest> getTransfers() {
        return investHandler.getTransfers();
    }

    void refreshTrialState() {
        boolean bLa = ModelInstance.getSentinel()!=null;
        PortfolioConfig portfolioConfig = getPortfolioConfig();

        boolean cross = getAppContext().getFeatures().isCrossingEnabled();
        if (bLa) {
            if (!cross) {
                crossAll(false);
                return;
            }
            cross = !portfolioConfig.isDivestAllowed() || !portfolioConfig.isInvestAllowed();
        }

        crossAll(cross);
    }

    private void crossAll(boolean cross) {
        // true crosses through the trial aggregator, whose completion leads to
        // onTrialCrossingCompleted; false crosses the invest aggregator. Without the sentinel the
        // invest aggregator is used either way.
        boolean bLa = ModelInstance.getSentinel()!=null;
        if (bLa) {
            if (!cross) {
                investHandler.crossAll();
                return;
            }
            trialHandler.crossAll();
            return;
        }

        investHandler.crossAll();
    }


    private void onTrialCrossingCompleted() {

        // Completion of the trial aggregator. With crossed pairs, the user is asked to confirm
        // them, the flag telling whether the source is MORE_BUTTON, and onConfirmed continues on
        // the model thread.
        boolean bLa = ModelInstance.getSentinel()!=null;

        if (bLa && !trialHandler.getCrossedPairs().isEmpty()) {
            getTaskRunner().confirmCrossing(trialHandler.getCrossedPairs(),
                    (actionSource == InvestmentActionSource.MORE_BUTTON),
                    wrapCallback((Callback<Boolean>) this::onConfirmed));
            if (bLa)
                return;
        }

        // With no crossed pairs, a MORE_BUTTON run shows a message and crosses afterwards via
        // retryConfirmation; any other run crosses the invest orders at once.
        boolean allowDoubleCross = bLa & actionSource == InvestmentActionSource.MORE_BUTTON;
        if (allowDoubleCross)
            getTaskRunner().showMessage(this::retryConfirmation,
                    Language.getString("No_offsetting_with_independent"));
        else
            crossAll(false);
    }


    /**
     * Validates the model's orders; false as soon as one of them fails validation.
     * @return whether the orders can be submitted
     */
    public boolean hasSubmittableOrders() {
        OrderStatusUtil orderStatusUtil = getAppContext().getOrderProcessing().getStatusUtil();
        // Rejection details go to onOrderRejected, which reports the order to the view and shows
        // the message.
        OrderExceptionHandler exceptionHandler = this::onOrderRejected;

        boolean hasSubmittableOrders = true;

        OrderFilter orderFilter = ClientContext.instance().getOrderFilter();
        // Only orders accepted by the client's order filter are validated; with none, the result
        // stays true.
        List<Order> modelOrders = getOrders().stream().filter(orderFilter::accepts).collect(Collectors.toList());

        for (Order order : modelOrders) {
            boolean orderValid = (orderStatusUtil.validate(order, OcoScope.NONE,
                    OrderValidationMode.MUTE_PASS_ERROR, exceptionHandler, ValidationOptions.DEFAULT));
            // The status utility is shared, so its collected errors are cleared after each order
            // to keep them from carrying into the next validation.
            boolean hasErrors = orderStatusUtil.hasErrors();
            if (hasErrors)
                orderStatusUtil.clearErrors();
            if (!orderValid) {
                hasSubmittableOrders = false;
                break;
            }
        }

        return hasSubmittableOrders;
    }

    protected void submitOrders(List<Order> orders, ActionType actionType) {

        ClientContext clientContext = ClientContext.instance();
        boolean bLa = ModelInstance.getSentinel()!=null;
        OrderFilter orderFilter = clientContext.getOrderFilter();
        List<Order> ordersToSubmit = orders.stream().filter(orderFilter::accepts).collect(Collectors.toList());

        logMessage(" ordersToSubmit size is " + ordersToSubmit.size());
        // With the sentinel, cancels run at once on the calling thread, with no confirmation
        // dialog and no deferral.
        if (bLa && actionType == ActionType.Cancel) {
            ordersToSubmit.forEach(actionType::execute);
            return;
        }

        if (bLa && ordersToSubmit.isEmpty())
            return;

        List<Order> finalOrders = ordersToSubmit;
        // Other actions are deferred through StringUtils.runLater; the list collected from the
        // stream is new, so later changes to the argument list do not reach it.
        StringUtils.runLater((Runnable) (() -> submitAll(finalOrders, clientContext, actionType)));
    }

    private static void submitAll(List<Order> orders, ClientContext clientContext, ActionType actionType) {

        boolean bLa = ModelInstance.getSentinel()!=null;
        ClientContext context = getAppContext();

        // With the sentinel, the user must accept the order confirmation or nothing executes, and
        // the passed context is then used for execution.
        if (bLa) {
            if (!OrderConfirmation.confirm(context.getMainFrame(), orders))
                return;
            context = clientContext;
        }

        context.getOrderExecutor().executeAll(orders, actionType::execute);
    }

    private void onOrderRejected(Order order, OrderError cause, String message) {
        getTaskRunner().reportRejectedOrder(order);
        StringUtils.showError(ClientContext.instance().getMainFrame(), message);
    }

    /** Runs the task on the model thread. */
    final void submit(Runnable task) {
        queueTask(task);
    }

    final void queueTask(Runnable task) {

        boolean bLa = ModelInstance.getSentinel()!=null;

        // Tasks reach the executor only when the sentinel is present and the executor is not shut
        // down; otherwise the task is logged and dropped.
        if (bLa && !executor.isShutdown()) {
            executor.execute(() -> this.runTask(task));
        } else {
            logMessage("Model-" + getModelId() + " try to execute task after shutdown:" + task);
        }
    }

    private void runCallback(Callback callback, Object param) {
        // Queues the callback like any task, so an exception it throws is caught in runTask and
        // aborts the model.
        queueTask(() -> callCallback(callback, param));
    }

    private static void callCallback(Callback callback, Object param) {
        callback.execute(param);
    }

    private void runTask(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            log.info("Exception in InvestmentInstance.queueTask: " + t, t);
            abort(t);
        }
    }

    final <T> Callback<T> wrapCallback(Callback<T> callback) {
        // The returned callback does no work itself; each call queues the original with its data,
        // so the answer is handled in order with the other model tasks.
        return data -> runCallback(callback, data);
    }

    final void abort(Throwable t) {
        // Uses the throwable's message, shows the error and offers no retry.
        abort(t, t.getMessage(), false, true);
    }

    final void abort(Throwable t, boolean showError) {
        abort(t, t.getMessage(), false, showError);
    }

    final void abort(Throwable t, String message, boolean retry) {
        abort(t, message, retry, true);
    }

    final void abort(Throwable t, String message, boolean retry, boolean showError) {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // With the sentinel, only the first abort logs and notifies; later calls return early.
        // Without it, every call notifies the view.
        if (bLa) {
            if (aborted)
                return;

            aborted = true;

            log.info("Model-" + getModelId() + "Transation abort", t);
            logMessage(" abort transaction due to: " + message);
        }

        // The view is notified on the Swing event thread via invokeLater.
        SwingUtilities.invokeLater(() ->
                this.notifyAbort(showError, message, retry));
    }

    private void notifyAbort(boolean showError, String message, boolean retry) {
        // A null message tells the view not to show an error.
        getTaskRunner().onAborted(showError ? message : null, retry);
    }

    final void confirmAll(Runnable onConfirmed) {
        // Builds the chain pending ids, then invest corporate actions, then divest corporate
        // actions, each task's follow-up being the next task's run; the last follow-up sets
        // corpActionsConfirmed and runs onConfirmed. Only the first task is started here; a
        // rejection at any step aborts the model and ends the chain.
        Function<Contract2, String> describer = StyleDecoratedRenderer::getTextContractDesc;
        Runnable confirmed = () -> {
            corpActionsConfirmed = true;
            onConfirmed.run();
        };
        ConfirmationTask<Contract2> divestConfirmation = new ConfirmationTask<>(this,
                divestCorpActions, describer, Tags.DIVEST_CORP_ACTION_CONFIRM, confirmed);

        ConfirmationTask<Contract2> investConfirmation = new ConfirmationTask<>(this,
                investCorpActions, describer, Tags.INVEST_CORP_ACTION_CONFIRM, divestConfirmation);

        ConfirmationTask<Integer> pendingSymbolsConfirmation = new
                AccountConfirmationTask<>(this, pendingIds, String::valueOf, Tags.PENDING_IDS_CONFIRM, investConfirmation);


        pendingSymbolsConfirmation.run();
    }

    final ModelSubscription startCounter(String action, int totalOrdersCount) {
        logMessage("UpdateCounter: " + action + " total = " + totalOrdersCount);
        // Replaces any earlier counter, so progress follows the most recent action.
        counter = new ModelSubscription(this, action, totalOrdersCount);
        return counter;
    }

    @Override
    public final int getMaximum() {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // With no counter and the sentinel present, progress reads 0 of 1.
        if (bLa && counter == null)
            return 1;
        return counter.getThreshold();
    }

    @Override
    public final int getValue() {
        boolean bLa = ModelInstance.getSentinel()!=null;
        if (bLa && counter == null)
            return 0;
        return counter.getCount();
    }

    final void runCounterStep() {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // Does nothing before a counter exists when the sentinel is present.
        if (bLa && counter == null)
            return;
        counter.increment();
    }

    /** The view the model reports its progress and messages to. */
    final TaskRunner getView() {
        return taskRunner;
    }

    final ModelSubscription startProgress(String action, int total) {
        return startCounter(action, total);
    }

    final ModelSubscription createProgress(String action, int total) {
        return startCounter(action, total);
    }

    private final Set<Contract2> skippedContracts = new HashSet<>();

    /** Reports the error to the user and aborts the run. */
    final void reportError(jalrotor.models.ModelException error, String message, boolean retry) {
        abort(error, message, retry);
    }

    /** A contract the model may not trade; it gets no order. */
    final void addSkippedContract(Contract2 contract, boolean coreTransfer) {
        skippedContracts.add(contract);
        logMessage("Skipped %s coreTransfer=%s", StyleDecoratedRenderer.getTextContractDesc(contract), coreTransfer);
    }

    /** The contracts skipped in this run. */
    public final Set<Contract2> getSkippedContracts() {
        // Returns a new set, so callers cannot change the model's record through it.
        return new HashSet<>(skippedContracts);
    }

    /** A contract not known yet; the user confirms its id before orders go out. */
    final void addUnknownContract(Integer conid) {
        addPendingId(conid);
    }

    /** A transfer that stands in for an order. */
    final void addTransferOrder(FixDimensionTransferRequest transfer) {
        addTransfer(transfer);
    }

    /** The contract whose market data prices orders for the instrument. */
    final Contract2 getMarketDataKey(Contract2 contract) {
        return contract;
    }

    final long getLotSize(Contract2 contract) {
        return lotOf(contract);
    }

    /** An executor has made its order plans; the model aggregates them. */
    final void executorFinished(ModelInvestmentExecutor executor) {
        submitAggregate(executor);
    }

    /** An executor has carried out the user's action on its orders. */
    final void onAction(ModelInvestmentExecutor executor, ActionType action) {
        onExecutorDone(executor, action);
    }

    /** The core quantities per conid and account that model orders may cross with. */
    final Map<ia.PositionKey, Long> getCorePositions(boolean includeOrders, boolean includePositions) {
        return computeAggregates(includeOrders, includePositions);
    }

    /** Crossing that opens (a divest crossed with the core) follows the divest permission. */
    final boolean isCrossOpenAllowed() {
        return isDivestAllowed();
    }

    /** Crossing that closes (an invest crossed with the core) follows the invest permission. */
    final boolean isCrossClosedAllowed() {
        return isInvestAllowed();
    }

    /** True once the pending-id and corporate-action confirmations of confirmAll were all accepted. */
    final boolean isCropConfirmed() {
        return corpActionsConfirmed;
    }

    /** Whether fully divested models are kept, as the portfolio settings say, rather than deleted. */
    final boolean isKeepFullDivestModel() {
        return getPortfolioConfig().isKeepFullDivestModel();
    }

    /** The contract's price as a fraction, so quantities can be valued without rounding drift. */
    final Fraction getPriceFraction(Contract2 contract) {
        return Fraction.fromDouble(getPrice(contract));
    }

    final void log(String message) {
        logMessage(message);
    }

    static ClientContext clientContextQuery() {
        return getAppContext();
    }

    /** Queues the callback on the model thread, as wrapCallback does. */
    final <T> Callback<T> wrap(Callback<T> callback) {
        return wrapCallback(callback);
    }

    final void logMessage(String message) {
        // Prefixes every message with the model id, e.g. model 7 logs "7:Confirm: ...".
        log.info(getModelId() + ":" + message);
    }

    final void logMessage(String format, Object... args) {
        logMessage(String.format(format, args));
    }

    @Override
    public void dump(DumpWriter writer) {
        // Writes both corporate-action sets, each line prefixed by the model id.
        dumpLine(writer, "divestCorpActionEc=" + divestCorpActions);
        dumpLine(writer, "investCorpActionEc=" + investCorpActions);
    }

    protected void dumpLine(DumpWriter writer, String content) {
        writer.println(getModelId() + ": " + content);
    }

    public boolean isDivestAllowed() {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // An accepted crossing prompt allows divest regardless of settings; otherwise it is
        // allowed only with the sentinel and the divest setting on.
        return confirmedFlag || bLa && getPortfolioConfig().isDivestAllowed();
    }

    public boolean isInvestAllowed() {
        boolean bLa = ModelInstance.getSentinel()!=null;

        // Same rule as isDivestAllowed, using the invest setting.
        return confirmedFlag || bLa && getPortfolioConfig().isInvestAllowed();
    }

    private void retryConfirmation() {
        // Called from the message shown in onTrialCrossingCompleted; moves the crossing back onto
        // the model thread.
        queueTask(this::finishConfirmation);
    }

    private void finishConfirmation() {
        crossAll(false);
    }

    private void onConfirmed(Boolean confirmed) {
        boolean bLa = ModelInstance.getSentinel()!=null;
        // With the sentinel, the invest orders are crossed whether or not the user accepted;
        // acceptance also sets confirmedFlag, which allows both divest and invest.
        if (bLa) {
            if (Boolean.TRUE.equals(confirmed))
                confirmedFlag = true;
            crossAll(false);
        }
    }

    /** Hands each of the model's orders to the action. */
    public void forEachOrder(java.util.function.Consumer<Order> action) {
        getOrders().forEach(action);
    }
}
