/*
 * Runs one investment plan across several model accounts as a chain of asynchronous stages. Each
 * stage sends a request and hands its answer back through submit before the next stage starts. It
 * starts one executor per investment, finds and creates missing child models under each parent
 * model code, and bootstraps the parent ideal models one at a time. It then asks for model
 * currencies and sends one position query per investment, followed by currency pairs, contracts
 * and market data, before amounts and orders are built. When every executor has finished, core
 * positions and cash are queried and aggregated with cached base-currency prices. A final action
 * sends transfers and orders, deletes models and drops subscriptions.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;
import jalrotor.models.ModelOperationException;
import jalrotor.models.Callback;
import jalrotor.position.Position;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import torlerel.TorleRelType;

import ia.PositionKey;

import jclient.PriceType;
import jclient.Record.PriceUsage;
import jclient.Contract2;
import jclient.Instrument2;
import jclient.InstanceListener;
import jclient.ClientContext;
import jclient.OrderManager;
import jclient.ExchangeProtocol;
import jclient.Order;

import jfix.CashData;
import jfix.FixDimensionRequest.RequestType;
import jfix.FixDimensionTransferRequest;
import jfix.ColumnFilter;
import jfix.LedgerData;

import cybezo.SubscriptionService;

import ji18n.Language;

import talnozo.Fraction;
import jalrotor.PriceAdjuster;

import jutils.Dumpable;
import jutils.Quantity;
import jutils.Sink;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioPageModelsSupport.InvestmentActionSource;
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import portfolio.model.BackEndInvestmentInstance.AggCheckState;
import portfolio.model.IdealModelsManager$BootstrapResult;
import portfolio.model.InvestmentInstance.ActionType;

import twslaunch.jutils.CollectionUtils;
import twslaunch.jutils.DumpWriter;

/**
 * Acts as the investment model, as the allocatable source of transfers, as a dump target and as a
 * contract listener. Its mutable state is kept in the maps and sets below and is read and written
 * by callbacks that re-enter through submit.
 */
public class InvestmentPlan extends InvestmentModel implements Allocatable,
        Dumpable, InstanceListener {
    private static final Logger logger = LogManager.getLogger(InvestmentPlan.class);

    /**
     * Progress indicator created in the constructor and sized by the number of investments passed
     * in.
     */
    private ModelSubscription progress;
    /**
     * One executor per investment, in start order. onExecutorDone removes executors as they
     * finish, and an empty list triggers the final transfers, deletions and unsubscribes. The
     * aggregation check and the dump iterate it.
     */
    private final LinkedList<ModelInvestmentExecutor> executions = new LinkedList<>();
    /**
     * Price per conid, already adjusted and converted to the session's base currency. Once an
     * entry exists, computePrice returns it without reading the price record again; nothing in
     * this class removes entries.
     */
    private final Map<Integer, Double> priceCache = new HashMap<>();
    /**
     * Contracts this plan has subscribed to; the return value of add makes subscribeEc act once
     * per contract. onExecutorDone unsubscribes the non-crypto ones and clears the set.
     */
    private final Set<Contract2> ecSubscriptions = new HashSet<>();
    /**
     * Currency code to pair subscription, created on demand by queryCurrencyPairs.
     * Currency-denominated holdings and cash balances are mapped to a pair contract through it.
     */
    private final Map<String, CurrencyPairSubscription> currencyPairs = new HashMap<>();

    /**
     * Set by the first handleAction call; every later action is ignored. isActive and
     * isRoundingRequired report it.
     */
    private boolean stopped;

    /**
     * Quantity of each non-zero core holding, keyed by conid and account code, filled by
     * onCorePositions and valued in computeAggregates.
     */
    private final Map<PositionKey, Fraction> coreFractions = new HashMap<>();
    /**
     * A copy of each account's core cash balances, filled by onCoreLedger and valued in
     * computeAggregates.
     */
    private final Map<AccountSpec, CashData> coreLedgers = new HashMap<>();
    /**
     * Accounts still waiting for core positions. Seeded with every investment account, narrowed to
     * accountsToQuery, and emptied one entry per response; aggregation waits until it is empty.
     */
    private final Set<AccountSpec> accountsNeedCorePos = new HashSet<>();
    /**
     * Accounts still waiting for core cash; same life cycle as the set above.
     */
    private final Set<AccountSpec> accountsNeedCoreCash = new HashSet<>();
    /**
     * Normalized accounts whose executors produced at least one order; only these keep their core
     * position and cash queries.
     */
    private final Set<AccountSpec> accountsToQuery = new HashSet<>();
    /**
     * Transfer holder handed to the UI: updateUi stores the final transfers here and
     * requestTransfers reads from it.
     */
    private final PositionsCache transferQueue = new PositionsCache(this);
    /**
     * Fully divested accounts whose models are deleted when the final action is Transmit.
     */
    private final Set<AccountSpec> accountsToDelete = new HashSet<>();
    /**
     * Transfers added through addTransfer; they are combined with the inherited getTransfers()
     * list both when sending and when resetting state.
     */
    private final List<FixDimensionTransferRequest> transfers
            = new ArrayList<>();
    /**
     * Conid to contract lookup behind getEc. subscribeEc and trackConid fill it, and lookups of
     * unknown conids return null.
     */
    private final HashMap<Integer, Contract2> ecsByConid = new HashMap<>();
    private final PlanMarketDataListener marketDataListener = new PlanMarketDataListener();
    /**
     * Volatile because updateUi sets it from a runLater task while other threads may read it
     * through isCancelable.
     */
    private volatile boolean updateCompleted;
    /**
     * True from the moment a mark-to-market confirmation is scheduled until the user answers;
     * while true, getAggCheckState reports WAITING_MTM_RESPONSE.
     */
    private volatile boolean mtmPending;

    /**
     * Reports the stopped flag; updateUi relies on it to skip the final UI update once an action
     * has been handled.
     */
    @Override
    public boolean isRoundingRequired() {
        return stopped;
    }

    /**
     * Shared logger for other classes in this package.
     */
    static Logger getLogger() {
        return logger;
    }

    /** The number of models in the plan: one per investment whose executor has not finished. */
    int getModelCount() {
        return executions.size();
    }

    /**
     * Remembers the session's contract for the conid, so getEc finds contracts (such as crypto)
     * that never get a market data subscription through subscribeEc.
     */
    private void trackConid(int conid) {
        Contract2 contract = clientContextQuery().getContracts().getContract(conid);
        if (contract != null) {
            ecsByConid.putIfAbsent(conid, contract);
        }
    }

    /** True while the plan runs: neither stopped by an action nor aborted. */
    public boolean isActive() {
        return !stopped && !isAborted();
    }

    /**
     * Static accessor for a plan's stopped flag.
     */
    static boolean isStoppedOf(InvestmentPlan plan) {
        return plan.stopped;
    }

    /** Aborts the plan with the error shown to the user. */
    private void fail(ModelOperationException error) {
        abort(error);
    }

    /**
     * False until updateUi has delivered the final orders and transfers.
     */
    @Override
    public boolean isCancelable() {
        return updateCompleted;
    }

    /**
     * Returns null for conids that neither subscribeEc nor trackConid has recorded.
     */
    public Contract2 getEc(int conid) {
        return ecsByConid.get(conid);
    }

    /**
     * Only the executors' work is deferred: startInvestments is submitted to the task runner, so
     * no executor is built before the constructor returns.
     */
    public InvestmentPlan(TaskRunner executor, InvestmentType type,
                          Map<AccountSpec, Investment> investments, InvestmentActionSource source) {
        super(executor, type, source);
        progress = new ModelSubscription(this, "Please_wait_while_planing",
                investments.size());
        submit(() -> startInvestments(investments));
    }

    /**
     * Marks every investment account, in normalized form, as needing core positions and cash, and
     * builds its executor. Executors must exist before findMissingModels runs, because
     * bootstrapModels and queryInvestmentDetails iterate executions rather than the map.
     */
    private void startInvestments(Map<AccountSpec, Investment> tradingDetails) {
        for (Investment details : tradingDetails.values()) {
            accountsNeedCorePos.add(details.getAccount().normalized());
            accountsNeedCoreCash.add(details.getAccount().normalized());
            ModelInvestmentExecutor execution = new ModelInvestmentExecutor(this, details);
            executions.add(execution);
        }
        logMessage("Start invest %s %s", tradingDetails.size(), tradingDetails.values());
        findMissingModels(tradingDetails);
    }

    /**
     * Groups the child account codes by their model code so each parent is queried once. For
     * example, A1 and A2 under M1 and A3 under M2 give {M1: {A1, A2}, M2: {A3}} and two queries;
     * the key set is copied before iteration.
     */
    private void findMissingModels(
            Map<AccountSpec, Investment> tradingDetails) {
        HashMap<String, Set<String>> parentToChildren = new HashMap<>();
        for (AccountSpec account : new ArrayList<>(tradingDetails.keySet())) {
            Set<String> children = parentToChildren.get(account.getModelCode());
            if (children == null) {
                children = new HashSet<>();
                parentToChildren.put(account.getModelCode(), children);
            }
            children.add(account.getAccount());
        }
        ArrayList<AccountSpec> accountsToCreate = new ArrayList<>();
        AccountModel model = getAccountData();
        ModelSubscription progress = startProgress("Find_missing_models",
                parentToChildren.size());
        for (String parent : parentToChildren.keySet()) {
            // Each parent's answer is wrapped and passed, as the list of accounts that already
            // exist, to createModels together with the shared grouping map.
            model.queryAccounts(parent, wrap(result -> {
                createModels(parentToChildren, parent,
                        accountsToCreate, progress, tradingDetails, result);
            }));
        }
    }

    /**
     * The grouping map doubles as a countdown. Each answer removes its parent and subtracts the
     * existing accounts, and the remaining children become specs to create; for example M1 {A1,
     * A2} with A1 existing adds A2 under M1. Only the answer that empties the map continues to
     * createMissingModels.
     */
    private void createModels(HashMap<String, Set<String>> parentToChildren,
                              String parent, ArrayList<AccountSpec> accountsToCreate, ModelSubscription progress,
                              Map<AccountSpec, Investment> tradingDetails,
                              ArrayList<String> existingAccounts) {
        Set<String> allocation = parentToChildren.remove(parent);
        allocation.removeAll(existingAccounts);
        for (String child : allocation) {
            AccountSpec accountSpec = new AccountSpec(child, parent);
            accountsToCreate.add(accountSpec);
        }
        progress.increment();
        if (parentToChildren.isEmpty()) {
            createMissingModels(accountsToCreate, tradingDetails);
        }
    }

    /**
     * Missing accounts whose investment is a full divest are logged and dropped from the plan, and
     * the rest are kept for creation. The specs are looked up in tradingDetails, so they must
     * equal the original keys.
     */
    private void createMissingModels(ArrayList<AccountSpec> missingAccounts,
                                     Map<AccountSpec, Investment> tradingDetails) {
        Set<AccountSpec> missing = new HashSet<>();
        List<Investment> existing = new ArrayList<>();
        for (AccountSpec account : missingAccounts) {
            Investment investment = tradingDetails.get(account);
            if (investment.isFullDivest()) {
                existing.add(investment);
                tradingDetails.remove(account);
            } else {
                missing.add(account);
            }
        }
        if (!existing.isEmpty()) {
            log("Skipping existing models: " + existing);
        }
        // If every investment was dropped, the user is told no action is needed and the plan
        // aborts.
        if (tradingDetails.isEmpty()) {
            StringUtils.showMessage((Component)null, Language.get("No_action_needed"));
            fail(new ModelOperationException("No investment define"));
            return;
        }
        // With nothing to create, bootstrapping starts at once without a create request.
        if (missing.isEmpty()) {
            bootstrapModels(tradingDetails);
            return;
        }
        log("Creating missing models " + missing);
        ModelSubscription progress = startProgress("Creating_account_models",
                missing.size());
        // One CREATE_MODEL request covers all missing accounts. The first callback advances
        // progress per result, and the second carries an exception, or null on completion.
        getAccountData()
                .submitRequest(missing, RequestType.CREATE_MODEL,
                        result -> {
                            advanceProgress(progress, result);
                        }, result -> {
                            onModelError(missing, tradingDetails, result);
                        });
    }

    /**
     * Moves the create-model completion back onto the plan's task runner through submit.
     */
    private void onModelError(Set<AccountSpec> missing,
                              Map<AccountSpec, Investment> tradingDetails, Exception error) {
        submit(() -> handleModelError(error, missing, tradingDetails));
    }

    /**
     * A non-null error aborts the plan. A null error means success, and bootstrapping continues
     * unless the plan was aborted in the meantime.
     */
    private void handleModelError(Exception error, Set<AccountSpec> missing,
                                  Map<AccountSpec, Investment> tradingDetails) {
        if (error != null) {
            logger.info("Error: failed to create account model " + missing,
                    error);
            fail(new ModelOperationException(error));
            return;
        }
        if (isAborted()) {
            return;
        }
        bootstrapModels(tradingDetails);
    }

    /**
     * The count delivered by the create request is ignored; each delivery advances progress by
     * one.
     */
    private static void advanceProgress(ModelSubscription progress, Integer ignore) {
        progress.increment();
    }

    /**
     * Collects the distinct parent model codes to bootstrap, taking only executors that are not
     * full divests and whose model code was not made by IdGenerator; the set removes duplicate
     * parents. Every other executor reaches the log line instead. A copy of executions is
     * iterated.
     */
    private void bootstrapModels(Map<AccountSpec, Investment> tradingDetails) {
        Set<String> accounts = new HashSet<>();
        for (ModelInvestmentExecutor execution : new ArrayList<>(executions)) {
            if (!execution.getInvestment().isFullDivest()) {
                boolean combo = portfolio.IdGenerator.isGenerated(execution.getAccountSpec().getModelCode());
                if (!combo) {
                    accounts.add(execution.getAccountSpec().getModelCode());
                    continue;
                }
            }
            logMessage("Ignore boot strap for full divest model %s", execution.getInvestment());
        }
        ModelSubscription loadingTask = startProgress("Please_wait_while_boot_straping",
                accounts.size());

        // A single bridge is shared and passed in both roles to every bootstrapper.
        ModelBridge bootstrapResultHandler = new ModelBridge(this);

        LinkedList<IdealModelBootstrapper> allocations = new LinkedList<>();
        for (String parent : accounts) {
            allocations.add(new IdealModelBootstrapper(bootstrapResultHandler,
                    bootstrapResultHandler, parent));
        }

        bootstrapNext(allocations, tradingDetails, loadingTask);
    }

    /**
     * Bootstraps parents strictly one after another: the head of the list is removed and
     * bootstrapped, and its result handler calls back here for the next. Once the list is empty,
     * even from the start, the chain moves on to querying investment details.
     */
    private void bootstrapNext(LinkedList<IdealModelBootstrapper> allocations,
                               Map<AccountSpec, Investment> tradingDetails, ModelSubscription loadingTask) {
        final IdealModelBootstrapper next;
        if (allocations.isEmpty()) {
            log("BootStrap completed");
            queryInvestmentDetails(tradingDetails.values());
            return;
        }
        next = allocations.removeFirst();
        log("Next to Bootstrap: " + next.getName());
        next.bootstrap(result -> {
            onBootstrapResult(loadingTask, next, allocations, tradingDetails,
                    result);
        }, new FundamentalsStateMachine());
    }

    /**
     * Re-enters the plan's task runner with the bootstrap result.
     */
    private void onBootstrapResult(ModelSubscription task,
                                   IdealModelBootstrapper bootstrapper,
                                   LinkedList<IdealModelBootstrapper> nextIdealModelToBoot,
                                   Map<AccountSpec, Investment> tradingDetails,
                                   IdealModelsManager$BootstrapResult result) {
        submit(() -> handleBootstrapResult(result, task, bootstrapper,
                nextIdealModelToBoot, tradingDetails));
    }

    /**
     * Only OK advances progress and the chain. Any other result aborts the plan with the parent's
     * name, and the remaining parents are never bootstrapped.
     */
    private void handleBootstrapResult(IdealModelsManager$BootstrapResult result,
                                       ModelSubscription loadingTask,
                                       IdealModelBootstrapper bootstrapper,
                                       LinkedList<IdealModelBootstrapper> nextIdealModelToBoot,
                                       Map<AccountSpec, Investment> tradingDetails) {
        if (result == IdealModelsManager$BootstrapResult.OK) {
            loadingTask.increment();
            log("BootStraped: " + bootstrapper.getName());
            bootstrapNext(nextIdealModelToBoot, tradingDetails, loadingTask);
            return;
        }
        logger.error("Failed to boot strap {} ideal model {}",
                bootstrapper.getName(), result);
        fail(new ModelOperationException(String.format(
                "Failed to boot strap %s ideal model %s", bootstrapper.getName(),
                result)));
    }

    /**
     * Requests the currency once per distinct model code and shares the future among executors:
     * three executors on two model codes send two requests. Progress is sized by the investments
     * and advanced once per finished query.
     */
    private void queryInvestmentDetails(
            Collection<Investment> tradingDetails) {
        log("Querying for investment details "
                + tradingDetails.size() + " " + tradingDetails);
        ModelSubscription progress = startProgress("Please_wait_investmet_data",
                tradingDetails.size());
        Map<String, CompletableFuture<String>> modelCurrencies = new HashMap<>();
        Set<String> modelsToQuery = executions
                .stream()
                .map(ModelInvestmentExecutor::getInvestment)
                .map(Investment::getModelCode)
                .collect(Collectors.toSet());
        for (String modelAccountCode : modelsToQuery) {
            CompletableFuture<String> modelCurrency = requestCurrency(modelAccountCode);
            modelCurrencies.put(modelAccountCode, modelCurrency);
        }

        for (ModelInvestmentExecutor execution : executions) {
            Investment details = execution.getInvestment();
            String modelAccount = details.getModelCode();
            CompletableFuture<String> modelCurrency = modelCurrencies.get(modelAccount);
            if (modelCurrency == null) {
                fail(new ModelOperationException(
                        String.format("Query currency for investment %s",
                                details)));
                return;
            }
            // thenAccept runs the continuation on whichever thread completes the future, or right
            // away if it is already complete, so onCurrencyReceived does not pass through submit.
            modelCurrency.thenAccept(currency -> {
                onCurrencyReceived(details, execution, progress, currency);
            });
        }
    }

    /**
     * In offline mode the future completes at once with a null currency. Otherwise an account
     * snapshot is requested for the model code and ModelCurrencyCallback receives the future to
     * complete.
     */
    private CompletableFuture<String> requestCurrency(String modelCode) {
        CompletableFuture<String> result = new CompletableFuture<>();
        ClientContext ct = ClientContext.instance();
        boolean offline = ct.getConfig().isOffline();
        if (offline) {
            result.complete(null);
            return result;
        }
        log("Requesting model currency for " + modelCode);
        ModelInstance queryModel = new ModelInstance(ct.getAccountManager().getSession(),
                ct.getAccountManager().getModelAccountId());
        queryModel.requestAccountSnapshot(modelCode, new ModelCurrencyCallback(this,
                modelCode, ct, result));
        return result;
    }

    /**
     * Stores the currency on the investment and builds its position query. The query is recorded
     * as the previous result model before sending, so a Cancel in handleAction can report its id
     * and encode sequence even if no response has arrived.
     */
    private void onCurrencyReceived(Investment details,
                                    ModelInvestmentExecutor execution,
                                    ModelSubscription task, String currency) {
        details.setCurrency(currency);
        FixPosition queryModel = new FixPosition(details);
        log("sending new query for " + details);
        execution.setPreviousResultModel(queryModel);
        submitQuery(queryModel, wrapCallback((Sink<FixPosition>) result -> onQueryDone(task, execution, result)));
    }

    /**
     * Counts the response toward progress before processing it.
     */
    private void onQueryDone(ModelSubscription task,
                             ModelInvestmentExecutor execution, FixPosition queryResultAdvisor) {
        task.increment();
        handleOrderDetails(execution, queryResultAdvisor);
    }

    /**
     * Counts the entries that qualify for the mark-to-market check, but only when the check is
     * enabled in config. Any match sets mtmPending, which blocks aggregation until the user
     * answers the confirmation scheduled through runLater. The investment amount is updated in
     * either case.
     */
    private void checkMtm(FixPosition queryResultAdvisor, ModelInvestmentExecutor execution) {
        if (clientContextQuery().getConfig().isMtmCheckEnabled()) {
            long count = queryResultAdvisor
                    .getEntries()
                    .stream()
                    .filter(this::isMtmEligible)
                    .count();

            if (count > 0) {
                mtmPending = true;
                CollectionUtils.runLater(() -> confirmMtm(execution));
            }
        }
        updateInvestmentAmount(execution);
    }

    /**
     * Both answers clear mtmPending first. Yes retries aggregation on the runner, and no aborts
     * the plan.
     */
    private void confirmMtm(ModelInvestmentExecutor execution) {
        boolean yes = feature.messages.Messages.MTM_CONFIRMATION.confirm(
                getActionType().name(),
                getAccountData().getDisplayName(execution.getInvestment().getModelCode()),
                AccountSpec.formatModel(execution.getInvestment().getModelCode()));
        if (yes) {
            mtmPending = false;
            submit(this::tryAggregate);
        } else {
            mtmPending = false;
            submit(() -> fail(new ModelOperationException("User cancel mtm model action")));
        }
    }

    /**
     * Only security entries, those without a currency, whose known contract has the FUND sec type,
     * qualify.
     */
    private boolean isMtmEligible(FractionQuote quote) {
        if (!CollectionUtils.isBlank(quote.getCurrency())) {
            return false;
        }
        Contract2 secType = getEc(quote.getConid());
        return secType != null && secType.getSecType() == ColumnFilter.FUND;
    }

    /**
     * A null response aborts the plan. The result model must be stored before queryCurrencyPairs,
     * which reads its entries from the executor.
     */
    private void handleOrderDetails(ModelInvestmentExecutor execution,
                                    FixPosition queryResultAdvisor) {
        log(execution.getDescription() + " handling order details " + queryResultAdvisor);
        if (queryResultAdvisor == null) {
            fail(new ModelOperationException("Can not locate response"));
            return;
        }
        if (isAborted()) {
            return;
        }

        execution.setResultModel(queryResultAdvisor);
        // Starts the per-execution pipeline: currency pairs, then contracts, then market data,
        // then the MTM check and amount update, each step re-entering through submit.
        queryCurrencyPairs(execution, result -> onQueryResponse(execution,
                queryResultAdvisor, result));
    }

    /**
     * The rates argument goes unread here; later steps look the pairs up in currencyPairs.
     */
    private void onQueryResponse(ModelInvestmentExecutor execution,
                                 FixPosition queryResultAdvisor, CurrencyRates currencies) {
        submit(() -> checkQueryCompleted(execution,
                queryResultAdvisor));
    }

    private void checkQueryCompleted(ModelInvestmentExecutor execution,
                                     FixPosition queryResultAdvisor) {
        queryEcs(execution, () -> checkEcsReady(execution,
                queryResultAdvisor));
    }

    private void checkEcsReady(ModelInvestmentExecutor execution,
                               FixPosition queryResultAdvisor) {
        submit(() -> checkMarketData(execution,
                queryResultAdvisor));
    }

    private void checkMarketData(ModelInvestmentExecutor execution,
                                 FixPosition queryResultAdvisor) {
        queryMarketData(execution, () -> onMarketDataReady(queryResultAdvisor,
                execution));
    }

    private void onMarketDataReady(FixPosition queryResultAdvisor,
                                   ModelInvestmentExecutor execution) {
        submit(() -> checkMtm(queryResultAdvisor, execution));
    }

    /**
     * Collects the conids of entries without a currency and requests each contract on any
     * exchange. Every ContractRequestHandler gets the same pending set, progress and postProcess;
     * the loop runs over a copy while the handlers hold the original set.
     */
    private void queryEcs(ModelInvestmentExecutor execution,
                          Runnable postProcess) {
        FixPosition queryResultAdvisor = execution.getResultModel();
        HashSet<Integer> missing = new HashSet<>();
        // Holdings without a currency are securities whose contracts are looked up by conid
        for (FractionQuote holding : queryResultAdvisor.getEntries()) {
            boolean noCurrency = StringUtils
                    .isBlank(holding.getCurrency());
            if (noCurrency) {
                int conid = holding.getConid();
                missing.add(conid);
            }
        }
        if (missing.isEmpty()) {
            postProcess.run();
        }
        ModelSubscription discoveryTask = startProgress(
                "Please_wait_investmet_ec_query", missing.size());

        for (int conid : new HashSet<>(missing)) {
            clientContextQuery().getContractService().requestContract(conid, "ANYEXCH",
                    ExchangeProtocol.ANY, new ContractRequestHandler(this,
                            conid, missing, discoveryTask, postProcess));
        }
    }

    /**
     * Resolves each entry's contract: currency entries through their pair subscription, securities
     * through ecsByConid and then the session's contracts. Crypto conids are tracked so getEc
     * finds them later, and entries without a contract are logged and skipped.
     */
    private void queryMarketData(ModelInvestmentExecutor execution,
                                 Runnable queryCallback) {
        FixPosition queryResultAdvisor = execution.getResultModel();
        Set<Contract2> missing = new HashSet<>();
        for (FractionQuote quote : queryResultAdvisor.getEntries()) {
            boolean sellCurrency = StringUtils
                    .isNotEmpty(quote.getCurrency());
            Contract2 sec;
            if (sellCurrency) {
                CurrencyPairSubscription subscription = currencyPairs.get(quote
                        .getCurrency());
                if (subscription == null) {
                    sec = null;
                } else {
                    sec = subscription.getQuote();
                }
            } else {
                int conid = quote.getConid();
                sec = ecsByConid.get(conid);
                if (sec == null) {
                    sec = clientContextQuery().getContracts().getContract(conid);
                }
                if (Contract2.isCrypto(sec)) {
                    trackConid(conid);
                }
            }
            if (sec == null) {
                logger.error("PO Error: no EC for {} during investment", quote);
                continue;
            }
            // Uses the backend average price when valid and MAX_VALUE as the no-price sentinel
            // otherwise. A crypto contract without a price gets 0.0001, which computePrice caches
            // as is, so it never needs market data.
            Fraction avgPrice = quote.getPrice();
            double price = avgPrice == null ? Double.MAX_VALUE : avgPrice.isValid() ? avgPrice.doubleValue()
                    : Double.MAX_VALUE;
            if (price == Double.MAX_VALUE && Contract2.isCrypto(sec)) {
                price = .0001;
            }
            // computePrice also subscribes non-crypto contracts. Contracts that still have no
            // price, from cache, records, fallback or backend, are queued for a mark-price
            // request.
            if (computePrice(sec, price) == Double.MAX_VALUE) {
                missing.add(sec);
            }
        }

        boolean complete = missing.isEmpty();
        if (complete) {
            log("No Missing MarketData");
            queryCallback.run();
            return;
        }
        // The pending set is shared by all price callbacks, and each callback removes its own
        // contract.
        final Set<Contract2> mdPending = missing;
        ArrayList<Contract2> mdRequest = new ArrayList<>(missing);
        ModelSubscription progress = startProgress(
                "Please_wait_investmet_market_data", mdRequest.size());
        for (Contract2 sec : mdRequest) {
            sec.getPriceRecord().requestPrice(PriceType.MARK_PRICE, PriceUsage.PRICE_ORDER, 6000,
                    new PriceResponse(() -> onMarketData(mdPending, sec, progress, queryCallback)));
        }
    }

    private void onMarketData(Set<Contract2> pending, Contract2 sec,
                              ModelSubscription progress, Runnable queryCallback) {
        submit(() -> receiveMarketData(pending, sec, progress,
                queryCallback));
    }

    /**
     * Progress only moves when the contract was still pending. The callback runs when the pending
     * set is found empty.
     */
    private void receiveMarketData(Set<Contract2> pending, Contract2 sec,
                                   ModelSubscription progress, Runnable queryCallback) {
        boolean removed = pending.remove(sec);
        if (removed) {
            progress.increment();
        }
        boolean complete = pending.isEmpty();
        if (complete) {
            log("Received all market data");
            queryCallback.run();
        }
    }

    /**
     * Replaces the investment amount with the query's quantity and records a transfer of that
     * amount from Core to the model in the resolved currency. An empty currency aborts before any
     * orders are built.
     */
    void updateInvestmentAmount(ModelInvestmentExecutor execution) {
        Investment details = execution.getInvestment();
        FixPosition queryResultAdvisor = execution.getResultModel();
        logMessage("PO Updating investment amount from %s to %s",
                details, queryResultAdvisor.getQuantity());
        details.setAmount(queryResultAdvisor.getQuantity());
        String coreCurrency = resolveCurrency(details);
        if (StringUtils.isEmpty(coreCurrency)) {
            fail(new ModelOperationException(
                    "Base currency code undefined"));
            return;
        }

        execution.addTransferRecord("Core", details.getModelCode(),
                coreCurrency, Fraction.fromDouble(details.getAmount()));

        // Builds orders per entry. Currency entries use their pair contract and are skipped with a
        // log line if no pair exists; bond securities are skipped, and unknown contracts are
        // reported and skipped. Crypto and fraction-capable contracts get orders here, while the
        // remaining contracts only make the order plans wait for a notice that lists them.
        List<Contract2> toQuote = new ArrayList<>();
        for (FractionQuote quote : queryResultAdvisor.getEntries()) {
            boolean sellCurrency = StringUtils
                    .isNotEmpty(quote.getCurrency());
            Contract2 sec;
            if (sellCurrency) {
                CurrencyPairSubscription subscription = currencyPairs.get(quote
                        .getCurrency());
                if (subscription == null) {
                    logger.error("Error: no pair for {}", quote.getCurrency());
                    continue;
                }
                sec = subscription.getQuote();
            } else {
                sec = getEc(quote.getConid());
                if (sec != null && sec.getSecType() == ColumnFilter.BOND) {
                    continue;
                }
            }
            if (sec == null) {
                StringUtils.reportError(
                        "" + quote.getConid() + " " + quote.getCurrency());
                continue;
            }
            boolean dontRound = Contract2.isCrypto(sec);
            if (dontRound) {
                execution.generateOrder(quote, Instrument2.of(sec));
            } else {
                boolean fractionSupported = sec.supportsFractions();
                if (fractionSupported) {
                    execution.generateOrder(quote, Instrument2.of(sec));
                } else {
                    toQuote.add(sec);
                }
            }
        }
        // With contracts listed, publishOrderPlans runs after the user sees the notice; otherwise
        // it runs at once.
        if (!toQuote.isEmpty()) {
            getView().runAfterNotice(execution::publishOrderPlans,
                    ContractList.describe(toQuote));
        } else {
            execution.publishOrderPlans();
        }
    }

    /**
     * Records an executor's orders and, if it has any, its account for core queries. It then
     * returns until every executor has finished, so only the last call continues. If any executor
     * fully divested and such models are kept, the user must confirm the listed accounts first;
     * otherwise confirmAll leads to the core queries.
     */
    @Override
    void submitAggregate(ModelInvestmentExecutor execution) {
        boolean noAction = execution.getOrders().isEmpty();
        if (!noAction) {
            accountsToQuery.add(execution.getAccountSpec().normalized());
            addPositions(execution.getOrders());
        }
        boolean waiting = false;
        boolean fullDivest = false;
        for (ModelInvestmentExecutor other : executions) {
            if (!other.isFinished()) {
                waiting = true;
                break;
            }
            fullDivest = fullDivest || other.isFullyDivested();
        }
        if (waiting) {
            return;
        }
        if (fullDivest && isKeepFullDivestModel()) {
            List<AccountSpec> fullDivestAccounts = executions
                    .stream()
                    .filter(ModelInvestmentExecutor::isFullyDivested)
                    .map(InvestmentPlan::accountOf)
                    .collect(Collectors.toList());
            getView().confirmFullDivest(fullDivestAccounts, wrap(this::onCancelConfirmed));
            return;
        }
        confirmAll(this::queryAccountPositions);
    }

    /**
     * Keeps only the accounts that produced orders. For example, A and B need both queries but
     * only A has orders, so each set becomes {A}, progress is sized 2 and two requests go out.
     * With both sets empty, aggregation is tried directly.
     */
    private void queryAccountPositions() {
        this.accountsNeedCorePos.retainAll(accountsToQuery);
        this.accountsNeedCoreCash.retainAll(accountsToQuery);
        log("Query accountNeedCorePos: "
                + accountsNeedCorePos + "\naccountNeedCoreCash:"
                + accountsNeedCoreCash);
        if (accountsNeedCorePos.isEmpty() && accountsNeedCoreCash.isEmpty()) {
            tryAggregate();
            return;
        }
        startProgress(
                "Please_wait_query_crossing_data",
                accountsNeedCorePos.size() + accountsNeedCoreCash
                        .size());
        if (!accountsNeedCorePos.isEmpty()) {
            for (AccountSpec account : accountsNeedCorePos) {
                queryCorePositions(account, new PortfolioObserver(this, account));
            }
        }
        if (accountsNeedCoreCash.isEmpty()) {
            return;
        }
        for (AccountSpec account : accountsNeedCoreCash) {
            queryCoreLedger(account, new CoreLedgerCallback(this, account));
        }
    }

    /**
     * Requests the account's ledger of model positions. The result reaches the observer on the
     * plan's runner through onCorePositionsDone.
     */
    private void queryCorePositions(AccountSpec account,
                                    Callback<LedgerData> observer) {
        ModelAccountRequest content = new ModelAccountRequest(this, account);
        clientContextQuery().getModelPortfolios()
                .requestLedger(content, result -> onCorePositionsDone(observer, result));
    }

    private void onCorePositionsDone(Callback<LedgerData> observer,
                                     LedgerData positions) {
        submit(() -> deliverPositions(observer, positions));
    }

    private static void deliverPositions(Callback<LedgerData> observer,
                                         LedgerData positions) {
        observer.execute(positions);
    }

    /**
     * The conid and spec passed to the cash callback are ignored; only the ledger is forwarded
     * through submit.
     */
    private void queryCoreLedger(AccountSpec account,
                                 Callback<CashData> callback) {
        clientContextQuery().getModelPortfolios().requestCash(
                account,
                (conid, spec, ledger) -> {
                    onCoreLedgerDone(callback, ledger);
                });
    }

    private void onCoreLedgerDone(
            Callback<CashData> callback,
            CashData ledger) {
        submit(() -> deliverLedger(callback, ledger));
    }

    private static void deliverLedger(
            Callback<CashData> callback,
            CashData ledger) {
        callback.execute(ledger);
    }

    /**
     * A null answer aborts the plan. Holdings that are null or have zero quantity are not stored,
     * yet the account still counts as answered. Keys are conid plus the requested account code,
     * and a repeated key overwrites the earlier value.
     */
    void onCorePositions(AccountSpec requested,
                         LedgerData positions) {
        if (positions == null) {
            fail(new ModelOperationException("Can not locate core positions"));
            return;
        }
        if (isAborted()) {
            return;
        }
        for (Map.Entry<Integer, Position> entry : positions
                .getEntries()) {
            Integer conid = entry.getKey();
            Position holding = entry.getValue();
            if (holding != null && Quantity.isNonZero(holding.getQuantity())) {
                PositionKey key = new PositionKey(conid, requested.getAccount());
                Fraction amount = Fraction.of(holding.getQuantity());
                coreFractions.put(key, amount);
            }
        }
        accountsNeedCorePos.remove(requested);
        tryAggregate();
    }

    /**
     * A null ledger aborts the plan. Otherwise a new CashData filled with putAll is stored instead
     * of the received object, the account is marked answered, and aggregation is retried.
     */
    void onCoreLedger(AccountSpec requested, CashData ledger) {
        if (ledger == null) {
            fail(new ModelOperationException("Can not locate core ledge"));
            return;
        }
        if (isAborted()) {
            return;
        }
        CashData prev = new CashData();
        prev.putAll(ledger);
        coreLedgers.put(requested, prev);
        accountsNeedCoreCash.remove(requested);
        tryAggregate();
    }

    /**
     * Called after every response, so whichever arrives last finds the state READY and refreshes
     * the trial state and the view.
     */
    private void tryAggregate() {
        if (getAggCheckState() != AggCheckState.READY) {
            return;
        }
        refreshTrialState();
        getView().refresh();
    }

    /**
     * Checks the conditions in a fixed order and returns the first unmet one: crop confirmation,
     * core positions, core cash, all executors finished, then no pending MTM answer. The dump
     * prints this value.
     */
    private AggCheckState getAggCheckState() {
        boolean done = isCropConfirmed();
        if (!done) {
            return AggCheckState.WAITING_CROP_CONFIRM;
        }
        done = accountsNeedCorePos.isEmpty();
        if (!done) {
            return AggCheckState.WAITING_CORE_POS;
        }
        done = accountsNeedCoreCash.isEmpty();
        if (!done) {
            return AggCheckState.WAITING_CORE_CASH;
        }
        for (ModelInvestmentExecutor exec : executions) {
            done = exec.isFinished();
            if (!done) {
                return AggCheckState.WAITING_EXECUTOR;
            }
        }
        // Here done holds the pending flag, so true means still waiting.
        done = mtmPending;
        if (done) {
            return AggCheckState.WAITING_MTM_RESPONSE;
        }
        return AggCheckState.READY;
    }

    /**
     * The includeOrders flag selects the core holdings: quantity times the price fraction,
     * truncated by long division. For example, 3 units at 101/2 give 303/2, stored as 151. Unknown
     * contracts and bonds are skipped.
     */
    @Override
    Map<PositionKey, Long> computeAggregates(boolean includeOrders,
                                             boolean includePositions) {
        Map<PositionKey, Long> result = new HashMap<>();
        if (includeOrders) {
            for (Map.Entry<PositionKey, Fraction> entry : coreFractions
                    .entrySet()) {
                PositionKey key = entry.getKey();
                Contract2 sec = getEc(key.getConid());
                if (Contract2.isNull(sec) || sec.getSecType() == ColumnFilter.BOND) {
                    continue;
                }
                Fraction amount = entry.getValue().multiply(getPriceFraction(sec));
                result.put(key,
                        amount.numerator() / amount.denominator());
            }
        }
        // The includePositions flag selects the cash balances, each valued against its currency's
        // pair contract; balances without a pair contract are skipped. Keys are the pair conid and
        // the account code, and a later balance with the same key overwrites an earlier one.
        if (includePositions) {
            for (Map.Entry<AccountSpec, CashData> entry : coreLedgers
                    .entrySet()) {
                CashData ledger = entry.getValue();
                for (Map.Entry<String, Double> holding : ledger
                        .getBalances()) {
                    String currency = holding.getKey();
                    CurrencyPairSubscription currencySub = currencyPairs
                            .get(currency);
                    Contract2 seller = currencySub == null ? null
                            : currencySub.getQuote();
                    if (Contract2.isNull(seller)) {
                        continue;
                    }
                    double amountValue;
                    // Balances in the pair's own currency count against the pair
                    if (seller.getCurrency().equals(currency)) {
                        // For example, with a pair contract in USD, a USD balance of 1000 becomes
                        // -1000, while a balance of 500 in another currency stays 500.
                        amountValue = -holding.getValue();
                    } else {
                        amountValue = holding.getValue();
                    }
                    Fraction amount = Fraction.fromDouble(amountValue);
                    PositionKey key = new PositionKey(seller.getConid(), entry.getKey()
                            .getAccount());
                    logMessage("%s %s currency is %s = %s", key, seller.getSymbol(),
                            seller.getCurrency(), amount);
                    amount = amount.multiply(getPriceFraction(seller));
                    result.put(key,
                            amount.numerator() / amount.denominator());
                }
            }
        }
        return result;
    }

    /**
     * Prints the aggregation state, pending accounts and each executor's progress, then submits a
     * task that prints a closing line. Both lines carry the same id-and-time code so they can be
     * matched in the output.
     */
    @Override
    public void dump(DumpWriter o) {
        final String uniqueDumCode = "I" + getId() + "D"
                + System.currentTimeMillis();
        o.println(
                "---------------------------- * Investment Plan dump ----------------------------"
                        + uniqueDumCode);
        dumpLine(o, "Ready to aggregate=" + getAggCheckState());
        dumpLine(o, "accountNeedCorePos=" + accountsNeedCorePos);
        dumpLine(o, "accountNeedCoreCash=" + accountsNeedCoreCash);
        for (ModelInvestmentExecutor exec: executions) {
            dumpLine(o, "executor " + exec.getDescription() + " received response: "
                    + (exec.getResultModel() != null)
                    + " ready to submit =" + exec.isFinished() + ", order count=" + exec.getOrders().size());
        }
        dumpLine(o, "aggregrator orderToCreateCount=" + countOrders());
        dumpLine(o,"aggregrator order " + getOrders());
        super.dump(o);
        submit(() -> logDumpExecuted(o, uniqueDumCode));
    }

    private static void logDumpExecuted(DumpWriter o, String uniqueDumCode) {
        o
                .println("---------------------------- * Investment Plan Dump task executed ----"
                        + uniqueDumCode);
    }

    /**
     * Only the first action is handled, because stopped is set before any work. For Cancel, every
     * executor without a response is logged with its earlier query's id and encode sequence, or as
     * not built. The action itself then runs on the task runner.
     */
    @Override
    public void handleAction(ActionType action) {
        if (stopped) {
            return;
        }
        stopped = true;
        getView().stop();
        if (ActionType.Cancel == action) {
            final StringBuilder sb = new StringBuilder(
                    "The following investments have not received response from CCP: (some of query might not be sent) \n");
            for (final ModelInvestmentExecutor exec : new ArrayList<>(
                    executions)) {
                FixPosition advisor = exec.getResultModel();
                if (advisor == null) {
                    advisor = exec.getPreviousResultModel();
                    if (advisor == null) {
                        sb.append(" Query not build for ");
                    } else {
                        sb.append(" Query id ").append(advisor.getId())
                                .append(" encode seq ").append(advisor.getEncodeSeq())
                                .append(" ");
                    }
                    sb.append(exec.getInvestment()).append("\n");
                }
            }
            log(sb.toString());
        }
        submit(() -> runAction(action));
    }

    private void runAction(ActionType action) {
        applyAction(action);
    }

    /**
     * Iterates a copy because onExecutorDone removes executors from executions.
     */
    private void applyAction(ActionType action) {
        logMessage("%s Execution count = %s", action,
                executions.size());
        for (ModelInvestmentExecutor exec : new ArrayList<>(executions)) {
            exec.handleAction(action);
        }
    }

    /**
     * Removes the finished executor and queues its account for deletion if it fully divested and
     * such models are not kept. Only when the last executor finishes are transfers and orders
     * sent, models deleted on Transmit, and non-crypto subscriptions removed. subscribeEc never
     * gave crypto contracts market data listeners. The runner is shut down last.
     */
    @Override
    public void onExecutorDone(ModelInvestmentExecutor executor, ActionType action) {
        executions.remove(executor);

        boolean fullRedeem = executor.isFullyDivested();
        if (fullRedeem) {
            boolean cancel = isKeepFullDivestModel();
            if (!cancel) {
                accountsToDelete.add(executor.getAccountSpec());
            }
        }

        if (!executions.isEmpty()) {
            return;
        }
        sendTransfers(action);
        if (action == ActionType.Transmit) {
            log("Model to be deleted:" + accountsToDelete);
            AccountModel model = getAccountData();
            for (AccountSpec account : accountsToDelete) {
                model.deleteModel(account, null);
            }
        }
        for (Contract2 sub : ecSubscriptions) {
            if (!Contract2.isCrypto(sub)) {
                sub.getTickRegistry().unsubscribe(TorleRelType.PRICE, marketDataListener);
                sub.getPriceRecord().unsubscribe(marketDataListener);
                sub.removeInstanceListener(marketDataListener);
            }
        }
        ecSubscriptions.clear();
        transferQueue.refresh();
        getExecutor().shutdown();
    }

    /**
     * A null or false answer aborts without going on; true continues to the core queries as if no
     * confirmation had been needed.
     */
    private void onCancelConfirmed(Boolean go) {
        if (go != null && go) {
            confirmAll(this::queryAccountPositions);
            return;
        }
        abort(new ModelOperationException(
                "Cancel by User on keep full divest model open"), null, false);
    }

    private static AccountSpec accountOf(ModelInvestmentExecutor
                                                 executor) {
        return executor.getAccountSpec();
    }

    /**
     * Combines the inherited and the added transfers. Transfers are sent only when the action is
     * not Cancel, but the orders are submitted with the action in both cases.
     */
    private void sendTransfers(ActionType action) {
        ClientContext ct = ClientContext.instance();
        List<FixDimensionTransferRequest> requests = new ArrayList<>(
                getTransfers());
        requests.addAll(transfers);
        List<Order> orders;

        if (action != ActionType.Cancel) {
            if (!requests.isEmpty()) {
                log(" transfers size is " + requests.size());
                requests.forEach(
                        request -> submitTransfer(ct, request));
            }
            orders = getOrders();
        } else {
            orders = getOrders();
        }

        if (!orders.isEmpty()) {
            submitOrders(orders, action);
        }
    }

    private static void submitTransfer(ClientContext ct, FixDimensionTransferRequest request) {
        ct.send(request);
    }

    /**
     * Gathers executors' pending transfers plus inherited and added transfers. Online, accounts
     * with mismatching currencies are reported and their transfers and orders are dropped. Orders
     * are read only after that filtering, and the UI update runs later through runLater with the
     * filtered lists.
     */
    @Override
    public void resetState() {
        List<FixDimensionTransferRequest> requests = new ArrayList<>();
        for (ModelInvestmentExecutor e : executions) {
            if (e.getPendingTransfer() != null) {
                requests.add(e.getPendingTransfer());
            }
        }
        final List<Order> orders;
        requests.addAll(getTransfers());
        requests.addAll(transfers);
        ClientContext ct = clientContextQuery();
        boolean offline = ct.getConfig().isOffline();
        if (!offline) {
            Set<String> currencyMismateches = findCurrencyMismatches(requests);
            if (!currencyMismateches.isEmpty()) {
                String datatoDisplay = currencyMismateches
                        .stream()
                        .map(InvestmentPlan::quote)
                        .collect(Collectors.joining(","));
                // If filtering left nothing at all, the message goes to the view later on the
                // Swing thread; otherwise a dialog is shown over the main frame at once.
                if (getOrders().size() + requests.size() == 0) {
                    final String o = datatoDisplay;
                    SwingUtilities.invokeLater(() -> showMessage(o));
                } else {
                    StringUtils.showMessage(ct.getMainFrame(), trader.common.tag.Tags.CURRENCY_MISMATCH
                            .format(new String[]{datatoDisplay}));
                }
            }
        }
        orders = getOrders();
        log("Notify update completed allTransfer = "
                + requests.size() + " order = "
                + orders.size());
        final List<FixDimensionTransferRequest> data = requests;
        CollectionUtils.runLater(() -> updateUi(data, orders));
    }

    /**
     * A transfer's account is its side that is not Core, and its currency is its contract's
     * currency, or its description when there is no contract; crypto transfers are skipped. The
     * map keeps the last currency per account, and any differing pair marks the account. For
     * example, a USD transfer Core to M1 and an EUR order on M1 mark M1.
     */
    private Set<String> findCurrencyMismatches(List<FixDimensionTransferRequest> requests) {
        /*
         * Detect different currencies on orders and transfers
         * related to the same account.
         */
        Set<String> mismatchingCurrencies = new HashSet<>();
        Map<String, String> referenceToCurrency = new HashMap<>();

        for (FixDimensionTransferRequest req : requests) {
            Contract2 contract = req.getAsset();
            if (Contract2.isCrypto(contract)) {
                continue;
            }
            String reference = "Core".equals(req.getFromAccount()) ?
                    req.getToAccount() :
                    req.getFromAccount();

            String currency = null;
            if (contract == null) {
                currency = req.getDescription();
            } else {
                currency = contract.getCurrency();
            }
            String previous = referenceToCurrency.put(reference, currency);
            if (previous != null) {
                boolean same = StringUtils.equalsText(previous, currency);
                if (!same) {
                    mismatchingCurrencies.add(reference);
                }
            }
        }

        // Orders are compared by model code against the same map, so transfer and order currencies
        // are checked together; orders without a model code are skipped.
        for (Order order : getOrders()) {
            String reference = order.getAccountSpec().getModelCode();
            if (reference == null) {
                continue;
            }
            String previous = referenceToCurrency.put(reference,
                    order.getCurrency());
            if (previous != null) {
                boolean same = StringUtils.equalsText(previous, order.getCurrency());
                if (!same) {
                    mismatchingCurrencies.add(reference);
                }
            }
        }

        /*
         * Drop the orders and transfers of references with mismatching currencies.
         */
        requests.removeIf(
                (r) -> isTransferInSet(mismatchingCurrencies, r));
        // Removes the marked accounts' entries from the passed list and from the list getOrders
        // returns, in place.
        getOrders()
                .removeIf(
                        order -> isInSet(mismatchingCurrencies, order));

        return mismatchingCurrencies;
    }

    /**
     * Skips the update if the plan was aborted or stopped by then. Otherwise orders are tracked
     * with TRANSMIT cleared, cancellation is enabled, the view refreshes, and the transfers go to
     * the transfer queue.
     */
    private void updateUi(List<FixDimensionTransferRequest> transfers, List<Order> orders) {
        final boolean disposing = isAborted();
        if (disposing) {
            return;
        }
        final boolean disposed = isRoundingRequired();
        if (disposed) {
            return;
        }
        log("UI update completed allTransfer = " + transfers.size() + " order = " + orders.size());
        OrderManager manager = ClientContext.instance().getOrderManager();
        for(Order order : orders) {
            order.setFlag(Order.Flag.TRANSMIT, false);
            manager.trackers().add(order);
        }
        updateCompleted = true;
        getView().refresh();
        transferQueue.setPositions(transfers);
    }

    private void showMessage(String datatoDisplay) {
        getView().showMessage(
                trader.common.tag.Tags.CURRENCY_MISMATCH.format(new String[]{datatoDisplay}),
                false);
    }

    /**
     * Wraps the currency code in single quotes for the mismatch message.
     */
    private static String quote(String currencyCode) {
        return StringUtils.wrap(currencyCode, "'");
    }

    /**
     * Collects the currencies of the execution's currency entries, minus "BASE" and the session's
     * base currency. With none left, completion runs at once with empty rates. Otherwise each
     * currency reuses or creates its pair subscription, and all callbacks share one result object.
     */
    void queryCurrencyPairs(ModelInvestmentExecutor execution,
                            Callback<CurrencyRates> completion) {
        Set<String> requested = new HashSet<>();
        for (FractionQuote holding : execution.getResultModel().getEntries()) {
            boolean sellCurrency = StringUtils
                    .isNotEmpty(holding.getCurrency());
            if (sellCurrency) {
                requested.add(holding.getCurrency());
            }
        }
        Set<String> accountCurrencies = new HashSet<>(requested);
        accountCurrencies.remove("BASE");
        accountCurrencies.remove(clientContextQuery().getSession().getBaseCurrency());

        final CurrencyRates result = new CurrencyRates();
        if (accountCurrencies.isEmpty()) {
            completion.execute(result);
            return;
        }
        logger.info("###Querying currency pairs {}", accountCurrencies);
        final Set<String> infromCopy = accountCurrencies;
        // Completion fires once the shared result holds one pair per expected currency: entries in
        // EUR and JPY with base USD expect two pairs.
        for (String currency : accountCurrencies) {
            CurrencyPairSubscription currencySub = currencyPairs.get(currency);
            if (currencySub == null) {
                currencySub = new CurrencyPairSubscription(currency);
                currencyPairs.put(currency, currencySub);
            }
            currencySub.addCallback(pair -> onCurrencyPair(result, currency,
                    infromCopy, completion, pair));
        }
    }

    private void onCurrencyPair(CurrencyRates result, String currency,
                                Set<String> expected, Callback completion, Contract2 pair) {
        submit(() -> onCurrencyResult(pair, result, currency, expected,
                completion));
    }

    /**
     * Subscribes the pair contract and records it. Only the answer that brings the count to the
     * expected size runs completion; a repeat for the same currency leaves the count unchanged.
     */
    private void onCurrencyResult(Contract2 sec, CurrencyRates result,
                                  String currency, Set<String> expected, Callback completion) {
        subscribeEc(sec);
        result.put(currency, sec);
        logger.info("###Result currency pairs {}", result);
        if (result.size() == expected.size()) {
            completion.execute(result);
        }
    }

    /**
     * Wraps the response handler in a Checks object bound to this plan.
     */
    Sink<FixPosition> wrapCallback(Sink<FixPosition> resultHandler) {
        return new Checks(this, resultHandler);
    }

    /**
     * The handler is registered under the query id before sending, so a response that arrives
     * quickly still finds it.
     */
    void submitQuery(FixPosition queryResultAdvisor,
                     Sink<FixPosition> wrapCallback) {
        ResponseRegistry.instance()
                .register(queryResultAdvisor.getId(),
                        wrapCallback);
        ClientContext.instance().send(queryResultAdvisor);
    }

    @Override
    public void addTransfer(FixDimensionTransferRequest transfer) {
        transfers.add(transfer);
    }

    @Override
    public void requestTransfers(Callback<List<FixDimensionTransferRequest>> requestor) {
        transferQueue.requestPositions(requestor);
    }

    /**
     * Records the contract and registers this plan as its listener once; undefined contracts are
     * ignored. Crypto contracts get no market data subscription. If the contract has a distinct
     * underlying or linked contract, that one is subscribed instead through recursion, and the set
     * check stops repeats.
     */
    void subscribeEc(Contract2 sec) {
        if (Contract2.isUndefined(sec)) {
            return;
        }
        boolean added = ecSubscriptions.add(sec);
        if (!added) {
            return;
        }
        sec.addListener(this);
        ecsByConid.put(sec.getConid(), sec);
        if (Contract2.isCrypto(sec)) {
            return;
        }
        Contract2 ec = sec.getUnderlying();
        if (Contract2.isUndefined(ec)) {
            ec = SubscriptionService.getLinkedContract(sec);
        }
        // A distinct underlying is subscribed instead of the contract itself
        if (!Contract2.isNull(ec) && !ec.matches(sec)) {
            subscribeEc(ec);
            return;
        }
        sec.addInstanceListener(marketDataListener);
        // The price record subscription passes the value 100 along with the listener.
        sec.getPriceRecord().subscribe(marketDataListener, 100);
        sec.getTickRegistry().subscribe(TorleRelType.PRICE, marketDataListener);
    }

    /**
     * Accounts of the executors that have not finished, sorted in a TreeSet by AccountSpec's
     * natural ordering.
     */
    @Override
    Set<AccountSpec> getActiveAccounts() {
        return executions.stream()
                .map(ModelInvestmentExecutor::getAccountSpec)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * MAX_VALUE is passed through unchanged as the no-price sentinel. Otherwise, for example, a
     * price of 50 with multiplier 100 gives 5000.
     */
    double getValue(Contract2 position) {
        double price = getPrice(position);
        if (price == Double.MAX_VALUE) {
            return Double.MAX_VALUE;
        }
        double multiplier = position.getMultiplier();
        return price * multiplier;
    }

    /**
     * Passing MAX_VALUE means no backend price is available as a fallback.
     */
    @Override
    double getPrice(Contract2 sec) {
        return computePrice(sec, Double.MAX_VALUE);
    }

    /**
     * Returns the cached price if present. A crypto price is cached exactly as given, even the
     * sentinel. Other contracts are subscribed first, and prices are read from the linked contract
     * when one exists, while the cache stays keyed by the original conid.
     */
    private double computePrice(Contract2 sec, double backendTradePrice) {
        boolean cached = priceCache.containsKey(sec.getConid());
        if (cached) {
            return priceCache.get(sec.getConid());
        }
        boolean isEc = Contract2.isCrypto(sec);
        if (isEc) {
            priceCache.put(sec.getConid(), backendTradePrice);
            return backendTradePrice;
        }
        subscribeEc(sec);
        Contract2 ec = SubscriptionService.getLinkedContract(sec);
        Contract2 realSec = Contract2.isNull(ec) ? sec : ec;

        double last = Double.MAX_VALUE;

        // Mutual funds use the backend trade price when one is given
        if (realSec.getSecType() == ColumnFilter.MUTUAL_FUND) {
            if (backendTradePrice != Double.MAX_VALUE) {
                last = backendTradePrice;
                logger.info("Investment: using backend trade price for mutual fund Invest: conid={}, backendTradePrice={}",
                        realSec.getConid(), backendTradePrice);
            } else {
                last = realSec.getPriceRecord().getPrice(PriceUsage.PRICE_ORDER);
            }
        } else {
            last = realSec.getPriceRecord().getPrice(PriceUsage.PRICE_ORDER);
        }

        // If the price record has no order price, its fallback record is read, then the backend
        // price.
        if (last == Double.MAX_VALUE) {
            last = realSec.getPriceRecord().fallback().getPrice(PriceUsage.PRICE_ORDER);
        }

        if (last == Double.MAX_VALUE) {
            last = backendTradePrice;
        }
        // Only a real price is adjusted, converted to base currency and cached; the sentinel is
        // never cached, so a later call tries again.
        if (last != Double.MAX_VALUE) {
            PriceAdjuster rate = PriceAdjuster.getInstance();
            if (rate.hasAdjustment(realSec.getSymbol())) {
                last = rate.adjustPrice(last, realSec.getSymbol());
            }
            last = getTradingSession().toBase(last,
                    realSec.getCurrency());
            priceCache.put(sec.getConid(), last);
        }
        return last;
    }

    /**
     * Runs the task after the view shows the message.
     */
    private void runWithNotice(String message, Runnable runnable) {
        getView().runAfterNotice(runnable, message);
    }

    /**
     * Matches an order by its account's model code.
     */
    private static boolean isInSet(Set<String> set, Order order) {
        return set.contains(order.getAccountSpec().getModelCode());
    }

    /**
     * Uses the same non-Core side rule as findCurrencyMismatches.
     */
    private static boolean isTransferInSet(Set<String> set,
                                           FixDimensionTransferRequest req) {
        String reference = "Core".equals(req.getFromAccount()) ?
                req.getToAccount() :
                req.getFromAccount();
        return set.contains(reference);
    }
}
