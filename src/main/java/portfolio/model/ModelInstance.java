/*
 * Builds model and account snapshots for one pair of accounts by chaining asynchronous requests
 * and callbacks. Requests enter through loading caches keyed by AccountSpec or model code, and the
 * package-level static helpers near the end let the loader and callback classes, which are all
 * given this instance, reach the private steps: load raw positions, collect currency pairs and
 * per-account ledger and cash, make sure mark prices exist, then turn quantities and cash into
 * ContractMarketValue and CurrencyMarketValue lists. Prices, rounded mark prices and registered
 * contracts are kept in per-instance maps keyed by conid. registerInstrument subscribes contracts
 * and adds this object as their listener, and dispose undoes the listeners. Most callbacks handed
 * to caches and services are first wrapped by the scheduler.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import jclient.PriceType;
import jclient.Record.PriceUsage;
import jclient.Contract2;
import jclient.InstanceListener;
import jclient.ClientContext;
import jclient.PositionCallback;
import jclient.SymbolUtils;
import jclient.PositionMap;

import jfa.models.Model;

import jfix.CashData;
import jfix.LedgerData;

import cybezo.SubscriptionService;

import talnozo.Fraction;
import talnozo.MarketRules;

import jutils.Cache;
import jutils.LoadingCache;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.AccountPosition;

import trader.cm.BalanceService;

/**
 * Implements InstanceListener so that registerInstrument can add this object as a listener on each
 * contract it tracks.
 */
public class ModelInstance implements InstanceListener {

    private static final Logger logger = LogManager.getLogger(ModelInstance.class);
    
    /**
     * Used as the account of every ideal, global and simple snapshot request.
     */
    private final String baseAccount;
    /**
     * Used as the account of account snapshots, so those results are cached apart from the ideal
     * ones keyed by baseAccount.
     */
    private final String account;
    /**
     * Wraps every callback passed through wrapCallback, runs scheduled tasks, and supplies the id
     * and active flag behind getLimit and isReady.
     */
    private final Scheduler scheduler;
    /**
     * Contracts registered by registerInstrument, keyed by conid; written only under the instance
     * lock, but getInstrument reads it without one and returns null for a conid that was never
     * registered.
     */
    private final HashMap<Integer, Contract2> instruments = new HashMap<>();

    /**
     * Prices already converted to base currency by toBase, stored only when StringUtils.isValid
     * accepts them.
     */
    private final Map<Integer, Double> cachedPrices = new HashMap<>();
    /**
     * Mark prices after rounding by the market rules; the first usable value found for a conid is
     * kept and returned from then on.
     */
    private final Map<Integer, Double> markPrices = new HashMap<>();
    private final Map<Integer, Double> multipliers = new HashMap<>();
    /**
     * One CurrencyPairSubscription per currency, kept across calls so that a later query for the
     * same currency adds its callback to the existing subscription instead of making a new one.
     */
    private final Map<String, CurrencyPairSubscription> currencyQueries = new HashMap<>();
    /**
     * Volatile so isReadyFor can read it without holding the lock that dispose and
     * registerInstrument take.
     */
    private volatile boolean disposed;

    /**
     * Keyed by (account, model code); filled by the loader built with this instance.
     */
    private Cache<AccountSpec, AccountSnapshot> accountSnapshots
                                    = new LoadingCache<>(Long.MAX_VALUE, new AccountSpecDelegate(this));

    /**
     * Keyed by (baseAccount, model code), unlike accountSnapshots.
     */
    private Cache<AccountSpec, IdealSnapshot> idealSnapshots
                                    = new LoadingCache<>(Long.MAX_VALUE, new AccountModelLoader(this));

    /**
     * Keyed by model code and holds the PositionMap that loadPositionMap asks for, despite its
     * name.
     */
    private final Cache<String, PositionMap> currencyCache
                                    = new LoadingCache<>(Long.MAX_VALUE, new SymbolLookupRequest(this));

    /**
     * Ledger and cash caches are keyed by (account code from the position map, model code) and are
     * filled by loadAccountData.
     */
    private final Cache<AccountSpec,LedgerData> ledgerCache
                                    = new LoadingCache<>(Long.MAX_VALUE, new AccountModelRequest(this));
    private final Cache<AccountSpec,CashData> cashCache
                                    = new LoadingCache<>(Long.MAX_VALUE, new AccountSpecRequest(this));


    /**
     * Uses a SimpleTaskQueue as the scheduler.
     */
    public ModelInstance(String baseAccount, String account) {
        this(new SimpleTaskQueue(), baseAccount, account);
    }

    public ModelInstance(Scheduler scheduler, String baseAccount, String account) {
        this.baseAccount = baseAccount;
        this.account = account;
        this.scheduler = scheduler;
    }

    private Contract2 getInstrument(Integer conid) {
        return instruments.get(conid);
    }

    /**
     * Asks for the account snapshot and adapts it to a ModelSnapshot through ModelDataCallback;
     * the callback is wrapped here and again inside fetchAccountSnapshot.
     */
    public final void requestAccountSnapshot(String modelCode, Callback<ModelSnapshot> accountQuery) {
        fetchAccountSnapshot(modelCode, wrapCallback(new ModelDataCallback(this, accountQuery, modelCode)));
    }

    /**
     * Same pattern as requestAccountSnapshot, but for the ideal snapshot keyed by baseAccount.
     */
    public final void requestIdealSnapshot(String modelName, Callback<ModelSnapshot> req) {
        fetchIdealSnapshot(modelName, wrapCallback(new AccountModelCallback(this, req, modelName)));
    }

    /** Asks for the ideal snapshot of the model. */
    public final void request(String modelName, Callback<ModelSnapshot> callback) {
        requestIdealSnapshot(modelName, callback);
    }

    /** Asks for the ideal snapshot of a model that was just created. */
    public final void requestModel(String modelName, Callback<ModelSnapshot> callback) {
        requestIdealSnapshot(modelName, callback);
    }

    public final void requestModelSnapshot(String modelCode, ModelType modelType, Callback<ModelSnapshot> handler) {
        // A model that is unknown to the registry, or one with no positions, gets the synthetic
        // base snapshot instead of a real build.
        Model modelPortfolio = getGateway().modelStore().registry().find(modelCode);
        if (modelPortfolio == null || modelPortfolio.hasNoPositions()) {
            buildBaseSnapshot(modelCode, handler);
            return;
        }
        // The builder gets the model, its type and a wrapped PositionsCallback; fetchModel starts
        // the asynchronous chain.
        AccountSnapshotBuilder r = new AccountSnapshotBuilder(this, modelPortfolio, modelType, wrapCallback(new PositionsCallback(this, handler, modelCode)));
        r.fetchModel();
    }

    /**
     * Gives a fixed snapshot with no positions and two cash rows, "BASE" and the balance service's
     * base currency, each at 1000000.0 for both amount and base value. The handler runs at once on
     * the calling thread, not through the scheduler.
     */
    public final void buildBaseSnapshot(String modelCode, Callback<ModelSnapshot> handler) {
        List<ContractMarketValue> positions = Collections.emptyList();
        CurrencyMarketValue b0 = new CurrencyMarketValue("BASE", null, 1000000.0, 1000000.0, null);
        CurrencyMarketValue b1 = new CurrencyMarketValue(getGateway().balanceService().baseCurrency(), null, 1000000.0, 1000000.0, null);
        List<CurrencyMarketValue> cash = Arrays.asList(b0,b1);
        handler.execute(new ModelSnapshot(modelCode, 
                        true, 
                        positions, 
                        cash, 
                        null, 
                        null));
    }

    /**
     * Unlike buildBaseSnapshot this returns directly and has no cash rows at all.
     */
    public final ModelSnapshot createEmptySnapshot(String modelCode) {
        List<ContractMarketValue> position = Collections.emptyList();
        List<CurrencyMarketValue> cash = Collections.emptyList();
        return new ModelSnapshot(modelCode, true, position, cash, null, null);
    }

    public final void requestGlobalSnapshot(String modelCode, Callback<RebalanceEntries> cb) {
        // Builds the request against baseAccount with the flag set to true, the same as
        // queryIdealSnapshot and requestSimpleSnapshot.
        ModelAccountRequest2 acctQry = new ModelAccountRequest2(this, new AccountSpec(baseAccount, modelCode), true);
        logMessage("  IdealModel requesting global model snapshot " + acctQry);
        getGateway().snapshotService().request(acctQry, wrapCallback(new PortfolioSnapshotBuilder(this, cb, modelCode)));
    }

    public final void requestSimpleSnapshot(String modelCode, Callback<AccountSnapshot2> cb) {
        ModelAccountRequest2 acctQry = new ModelAccountRequest2(this, new AccountSpec(baseAccount, modelCode), true);
        logMessage("  IdealModel requesting SimpleAccountSnapshot " + acctQry);
        getGateway().snapshotService().request(acctQry, wrapCallback(new SimpleSnapshotCallback(this, cb)));
    }

    private final void fetchAccountSnapshot(String modelCode, Callback<AccountSnapshot> accountQuery) {
        accountSnapshots.get(new AccountSpec(account, modelCode), wrapCallback(accountQuery));
    }

    private final void fetchIdealSnapshot(String modelCode, Callback<IdealSnapshot> cb) {
        idealSnapshots.get(new AccountSpec(baseAccount, modelCode), wrapCallback(cb));
    }

    void schedule(Runnable r) { scheduler.execute(r); }

    /**
     * The account path first loads the PositionMap for the model code, and PositionMapHandler
     * carries the spec and callback on to the next step.
     */
    private final void queryAccountSnapshot(AccountSpec accountSpec, Callback<AccountSnapshot> snapshot) {
        String modelCode = accountSpec.modelCode();
        loadPositionMap(modelCode, new PositionMapHandler(this, snapshot, accountSpec));
    }

    /**
     * The ideal path skips the PositionMap and goes straight to the snapshot service.
     */
    private final void queryIdealSnapshot(AccountSpec acctSpec, Callback<IdealSnapshot> snapshot) {
        ModelAccountRequest2 acctQry = new ModelAccountRequest2(this, acctSpec, true);
        logMessage("  IdealModel requesting global model snapshot " + acctQry);
        getGateway().snapshotService().request(acctQry, wrapCallback(new IdealSnapshotHandler(this, snapshot)));
    }

    private final void loadPositionMap(String modelCode, PositionCallback callback) {
        currencyCache.get(modelCode, wrapCallback(callback));
    }

    // unpriced contracts are skipped; known prices are cached, the rest registered for updates
    private final void onGlobalIdealSnapshot(AccountSnapshot2 rawData, Callback<IdealSnapshot> returnTo) {
        // A missing reference currency ends the request with a null result before any position is
        // read.
        logMessage("GlobalIdealModelSnapshot received: " + rawData.getSpec());
        String ref = getCalculator().referenceCurrency();
        if (ref == null) {
            returnTo.execute(null);
            return;
        }
        Set<String> symbolValues = new HashSet<>();
        for (AccountPosition pos : rawData.getPositions()) {
            Contract2 contract = pos.getContract();
            if (Contract2.isUnpriced(contract)) {
                continue;
            }
            // Double.MAX_VALUE marks a missing price: such contracts are registered for updates,
            // while the rest go through getPriceWithFallback only to fill the price caches, and
            // its return value is dropped.
            double mark = pos.getMarkPrice();
            if (mark == Double.MAX_VALUE) {
                registerInstrument(contract);
            } else {
                getPriceWithFallback(contract, pos.getMarkPrice());
            }
            // Every currency that differs from the reference currency is collected, for example
            // EUR and JPY positions with reference USD give {EUR, JPY}; the cash currencies are
            // added below.
            boolean symbolSame = StringUtils.sameText(contract.getCurrency(), ref);
            if (!symbolSame)
                symbolValues.add(contract.getCurrency());
        }
        AccountPositions data = new AccountPositions(rawData);
        symbolValues.addAll(data.getSymbolValues().currencies());
        IdealSnapshot result = new IdealSnapshot(rawData, data, null);
        logFormatted("IdealModel %s query support data currency %s", rawData.getSpec(), symbolValues);
        // Completion is handed to IdealCurrencyHandler, which gets both the partly built result
        // and the original callback.
        fetchCurrencyPairs(symbolValues, new IdealCurrencyHandler(this, result, returnTo));
    }

    /**
     * Same position scan as onGlobalIdealSnapshot, then two requests run side by side, currency
     * pairs and per-account data, and both are given the same result and the same callback.
     */
    private final void onGlobalAccountSnapshot(PositionMap cache, AccountSnapshot2 rawData, Callback<AccountSnapshot> returnTo) {
        logMessage("GlobalAccountSnapshot received: " + rawData.getSpec());
        String ref = getCalculator().referenceCurrency();
        if (ref == null) {
            returnTo.execute(null);
            return;
        }
        Set<String> symbolValues = new HashSet<>();
        for (AccountPosition pos : rawData.getPositions()) {
            Contract2 contract = pos.getContract();
            if (Contract2.isUnpriced(contract)) {
                continue;
            }
            double mark = pos.getMarkPrice();
            if (mark == Double.MAX_VALUE) {
                registerInstrument(contract);
            } else {
                getPriceWithFallback(contract, pos.getMarkPrice());
            }
            boolean symbolSame = StringUtils.sameText(contract.getCurrency(), ref);
            if (!symbolSame)
                symbolValues.add(contract.getCurrency());
        }
        AccountPositions data = new AccountPositions(rawData);
        String acctCode = rawData.getSpec().modelCode();
        // A copy of the quantity keys, so the query set stays separate from the map held by data.
        Set<Integer> conidSet = new HashSet<>(data.getQuantities().keySet());
        symbolValues.addAll(data.getSymbolValues().currencies());
        AccountSnapshot result = new AccountSnapshot(cache, data, GlobalIdealModelDataInstance$GlobalModelDataState.FETCHED, null);
        logFormatted("%s query support data \nconid %s \ncurrency %s", rawData.getSpec(), conidSet, symbolValues);
        fetchCurrencyPairs(symbolValues, new AccountDataHandler(this, result, returnTo));
        collectConidData(cache, acctCode, conidSet, new AccountPricesHandler(this, result, returnTo));
    }

    /**
     * Finds the accounts to load: for each priced conid the account router names its accounts, and
     * only those that are active with a non-zero position in the PositionMap are kept. For example
     * router accounts {A, B} and valid keys {B, C} leave only B. An empty result completes at once
     * with an empty MarketDataResult.
     */
    private final void collectConidData(PositionMap cache, String acctCode, Set<Integer> query, Callback<MarketDataResult> returnTo) {
        MarketDataResult result = new MarketDataResult();
        Set<String> baseCodes = getValidKeys(cache);
        Set<String> queryCodes = new HashSet<>();
        for (Integer id : query) {
            boolean opt = Contract2.isUnpriced(getInstrument(id));
            if (!opt) {
                Collection<String> list = getGateway()
                        .accountRouter()
                        .accountsFor(getInstrument(id));
                queryCodes.addAll(list);
            }
        }
        queryCodes.retainAll(baseCodes);
        if (queryCodes.isEmpty()) {
            returnTo.execute(result);
            return;
        }
        for (String baseCode : queryCodes) {
            // Every ConidHandler shares one result and the full set of codes, so one load per
            // account writes into the same MarketDataResult.
            loadAccountData(new AccountSpec(baseCode, acctCode), new ConidHandler(this, result, queryCodes, returnTo));
        }
    }

    /**
     * Ledger and cash are requested in parallel into one AccountPositions, and both handlers are
     * given the same final callback.
     */
    private final void loadAccountData(AccountSpec accountSpec, Callback<AccountPositions> data) {
        AccountPositions result = new AccountPositions(accountSpec);
        loadLedger(accountSpec, new LedgerHandler(this, result, data));
        loadCash(accountSpec, new CashHandler(this, result, data));
    }

    private final void loadLedger(AccountSpec k, Callback<LedgerData> data) {
        ledgerCache.get(k, wrapCallback(data));
    }

    private final void loadCash(AccountSpec k, Callback<CashData> data) {
        cashCache.get(k, wrapCallback(data));
    }

    // requests mark prices for contracts whose price is missing or off the tick grid
    private final <T extends MarketDataSet> void ensureMarketData(T data, Callback<T> ctx) {
        // When the set has no data this returns without ever calling ctx.
        if (!data.hasData())
            return;
        Set<Contract2> series = new HashSet<>();
        for (Integer conid : data.getPositionIds()) {
            Contract2 contract = getInstrument(conid);
            boolean nocontract = Contract2.isUnpriced(contract);
            if (nocontract)
                continue;
            // A contract needs a fresh price when no base-currency price exists, or when tick
            // rules apply and its mark price is off the tick grid measured from 0.0.
            if (getPrice(contract) == Double.MAX_VALUE
                    || (!contract.tickRules().ignoresTicks()
                        && StringUtils.isOffTick(0.0, getMarkPrice(contract, Double.MAX_VALUE), contract.tickRules().tickSize()))) {
                series.add(contract);
            }
        }
        if (series.isEmpty()) {
            logFormatted("No Missing MarketData \n%s", data);
            ctx.execute(data);
        } else {
            // The loop walks a copy, since the original series set is shared with every
            // PriceSubscription.
            Set<Contract2> instruments = new HashSet<>(series);
            for (Contract2 contract : instruments) {
                contract.marketData()
                        .request(PriceType.MARK_PRICE, PriceUsage.PRICE_ORDER, 6000,
                                new PriceSubscription(this, contract, series, data, (Callback<MarketDataSet>) (Callback<?>) ctx));
            }
        }
    }

    /**
     * Drops "BASE" and the reference currency, then subscribes to each currency left. For example
     * {EUR, USD, BASE} with reference USD subscribes only EUR. If nothing is left the handler gets
     * an empty CurrencyRates at once.
     */
    private final void fetchCurrencyPairs(Collection<String> query, Callback<CurrencyRates> handler) {
        Set<String> currencySet = new HashSet<>(query);
        currencySet.remove("BASE");
        currencySet.remove(getGateway().balanceService().referenceCurrency());
        CurrencyRates result = new CurrencyRates();
        if (currencySet.isEmpty()) {
            handler.execute(result);
            return;
        }
        logMessage("Querying currency pairs " + currencySet);
        for (String currency : currencySet) {
            CurrencyPairSubscription query2 = currencyQueries.get(currency);
            if (query2 == null){
                currencyQueries.put(currency, query2 = new CurrencyPairSubscription(currency));
            }
            // Each collector gets the shared result and the whole currency set, so the handler
            // sees one CurrencyRates filled by all of them.
            query2.addCallback(wrapCallback(new CurrencyPairCollector(this, result, currency, currencySet, handler)));
        }
    }

    /**
     * True as soon as one entry has an active account and a non-zero amount; an empty map gives
     * false.
     */
    private static final boolean hasValidPosition(PositionMap positionMap) {
        for (Map.Entry<AccountSpec, Double> entry : positionMap.entrySet()) {
            String tracingKey = entry.getKey().account();
            Double amount = entry.getValue();
            if (BalanceService.isActive(tracingKey) && StringUtils.isNonZero(amount)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same test as hasValidPosition, but collects the account codes instead of stopping
     * at the first one.
     */
    private static final Set<String> getValidKeys(PositionMap cache) {
        Set<String> result = new HashSet<>();
        for (Map.Entry<AccountSpec, Double> entry : cache.entrySet()) {
            String tracingKey = entry.getKey().account();
            Double amount = entry.getValue();
            if (BalanceService.isActive(tracingKey) && StringUtils.isNonZero(amount)) {
                result.add(tracingKey);
            }
        }
        return result;
    }

    /**
     * Looks in this order: the cached mark price, the contract's PRICE_ORDER value, its fallback
     * source, then fbPrice, with Double.MAX_VALUE meaning none was found. A cache miss also
     * registers the contract. A value is rounded when the contract has market rules and is cached
     * only when one was found, so fbPrice is ignored once a price is stored.
     */
    private final double getMarkPrice(Contract2 contract, double fbPrice) {
        {
            Double d = markPrices.get(contract.getConid());
            if (d != null)
                return d;
            registerInstrument(contract);
        }
        double markPrice = contract.marketData().getValue(PriceUsage.PRICE_ORDER);
        if (markPrice == Double.MAX_VALUE) {
            markPrice = contract.marketData().fallback().getValue(PriceUsage.PRICE_ORDER);
        }
        if (markPrice == Double.MAX_VALUE) {
            markPrice = fbPrice;
        }
        if (markPrice != Double.MAX_VALUE) {
            MarketRules marketRules = contract.getMarketRules();
            if (marketRules != null) {
                markPrice = marketRules.roundPrice(markPrice);
            }
            markPrices.put(contract.getConid(), markPrice);
        }
        return markPrice;
    }

    /**
     * Base-currency price times the contract multiplier, for example 2.5 × 100 = 250; a missing
     * price stays Double.MAX_VALUE.
     */
    private final double getMarketValue(Contract2 contract) {
        double price = getPrice(contract);
        if (price == Double.MAX_VALUE)
            return Double.MAX_VALUE;
        return price * contract.getMultiplier();
    }

    private final double getPrice(Contract2 contract) {
        return getPriceWithFallback(contract, Double.MAX_VALUE);
    }

    /**
     * Converts the mark price to base currency on first use and caches it only if it is valid, so
     * an invalid result is computed again on the next call. Unpriced contracts always give
     * Double.MAX_VALUE.
     */
    private final double getPriceWithFallback(Contract2 contract, double fb) {
        if (Contract2.isUnpriced(contract)) {
            return Double.MAX_VALUE;
        }
        if (!cachedPrices.containsKey(contract.getConid())) {
            double raw = getMarkPrice(contract, fb);
            double value = (getCalculator().toBase(raw, contract.getCurrency()));
            if (StringUtils.isValid(value))
                cachedPrices.put(contract.getConid(), value);
            return value;
        }
        return cachedPrices.get(contract.getConid());
    }
    
    /**
     * Synchronized so that a contract is added and listened to at most once; nothing is added
     * after dispose or for unpriced contracts. The market data subscription is made only when the
     * service accepts the contract.
     */
    final synchronized void registerInstrument(Contract2 contract) {
        if (disposed)
            return;
        if (Contract2.isUnpriced(contract))
            return;
        if (instruments.containsKey(contract.getConid()))
            return;
        instruments.put(contract.getConid(), contract);
        contract.addListener(this);
        SubscriptionService mds = getGateway().marketDataService().subscriptions();
        if (mds.canSubscribe(contract))
            mds.subscribe(contract, new IndicativeContractListener(this));
    }

    /**
     * The flag is set before the listeners are removed, so a later registerInstrument call returns
     * early instead of adding a contract again.
     */
    public final synchronized void dispose() {
        disposed = true;
        for (Contract2 contract : instruments.values()) {
            contract.removeListener(this);
        }
        instruments.clear();
    }

    /**
     * Positions are built first; a null from either builder turns the whole result into a null
     * passed to ctx.
     */
    private final void buildSnapshot(String modelCode, boolean isModelPortfolio, 
                                     AccountPositions data, CurrencyRates currencies, 
                                     AccountSnapshot2 in, Callback<ModelSnapshot> ctx) {
        List<ContractMarketValue> positions = buildPositions(modelCode, data.getQuantities(), data.getFractions());
        if (positions != null) {
            List<CurrencyMarketValue> cash = buildCashPositions(modelCode, currencies, data.getSymbolValues());
            if (cash != null) {
                ctx.execute(new ModelSnapshot(modelCode, isModelPortfolio, positions, cash, in, null));
            } else
                ctx.execute(null);
        } else
            ctx.execute(null);
    }

    /**
     * Currencies are sorted, but the base currency is placed first with its amount used as both
     * values. "BASE" and the base currency are skipped in the loop, and a currency without a pair
     * contract gets Contract2.EMPTY. One conversion failure makes the whole list null. For example
     * EUR 100 that converts to 110 becomes a row with amount 100 and base value 110.
     */
    private final List<CurrencyMarketValue> buildCashPositions(String modelCode, CurrencyRates currencies,
                                                               CashData symbolValues) {
        List<String> symbols = new ArrayList<>(symbolValues.currencies());
        Collections.sort(symbols);
        List<CurrencyMarketValue> positions = new ArrayList<>(symbols.size());
        String baseCurrency = getCalculator().baseCurrency();
        if (symbolValues.contains(baseCurrency)) {
            double amount = symbolValues.amount(baseCurrency);
            positions.add(new CurrencyMarketValue(baseCurrency, Contract2.EMPTY, amount, amount, null));
        }
        for (String currency : symbols) {
            if (StringUtils.sameText(currency, baseCurrency)){
                continue;
            }
            if (StringUtils.sameText(currency, "BASE")) {
                continue;
            }
            Contract2 contract = currencies.get(currency);
            if (contract == null) {
                contract = Contract2.EMPTY;
            }
            Double mkt = symbolValues.amount(currency);
            double mktBasePrice = getCalculator().toBase(mkt, currency);
            if (mktBasePrice == Double.MAX_VALUE) {
                logFormatted("could not get cash in base currency=%s amount=%s ec=%s model=%s", currency, mkt, contract.getKey(), modelCode);
                return null;
            }
            positions.add(new CurrencyMarketValue(currency, contract, mkt, mktBasePrice, null));
        }
        return positions;
    }

    private final List<ContractMarketValue> buildPositions(String modelCode,
                                                           Map<Integer, Integer> quantities,
                                                           Map<Integer, Fraction> fractions) {
        // A TreeSet keeps conids ascending and joins those from quantities and fractions, so a
        // conid only in fractions gets quantity 0.
        TreeSet<Integer> conids = new TreeSet<>(quantities.keySet());
        if (fractions != null) {
            conids.addAll(fractions.keySet());
        }
        List<ContractMarketValue> positions = new ArrayList<>(conids.size());
        for (Integer conid : conids) {
            int quantity = quantities.containsKey(conid) ? quantities.get(conid) : 0;
            Contract2 contract = getInstrument(conid);
            double markPrice = getMarkPrice(contract, Double.MAX_VALUE);
            double markValue = getMarketValue(contract);
            // A row is skipped when its price is missing or its mark price is off the tick grid;
            // quiet symbols are logged at debug level instead of warned about.
            if (markValue == Double.MAX_VALUE || markPrice == Double.MAX_VALUE
                                              || (!contract.tickRules().ignoresTicks()
                                                  && StringUtils.isOffTick(0.0, markPrice, contract.tickRules().tickSize()))) {
                // positions without a usable price are left out of the snapshot
                if (!SymbolUtils.isQuiet(contract.getSymbol())){
                    StringUtils.warn("could not get mark price conid=%s ec=%s model=%s markPrice=%s markPriceWithMult=%s",
                            new Object[]{conid, contract.getKey(), modelCode, markPrice, markValue});
                    continue;
                }
                logFormatted("could not get mark price conid=%s ec=%s model=%s markPrice=%s markPriceWithMult=%s", conid, contract.getKey(), modelCode, markPrice, markValue);
                continue;
            }
            Fraction fraction = fractions == null 
                                ? null : fractions.get(conid);
            // The stored quantity is the whole quantity plus any fraction, for example 10 plus 1/2
            // gives 21/2, and the market value is markValue × 10.5.
            fraction = fraction == null 
                       ? new Fraction(quantity) 
                       : fraction.plus(new Fraction(quantity));
            positions.add(new ContractMarketValue(conid, contract, fraction, markPrice, markValue * (fraction.doubleValue()), null));
        }
        return positions;
    }


    /**
     * All wrapping is done by the scheduler; this class adds nothing of its own.
     */
    private final <T> Callback<T> wrapCallback(Callback<T> orig) {
        return scheduler.wrap(orig);
    }

    /**
     * Returns the scheduler id.
     */
    int getLimit() { return scheduler.getId(); }

    private boolean isReady() { return scheduler.isActive(); }    

    String getBaseAccount() { return this.baseAccount; }
    
    /**
     * These return the live maps, so callers see and make changes directly.
     */
    Map<Integer, Double> getMultipliers() { return this.multipliers; }
    Map<Integer, Double> getMarkPrices() { return this.markPrices; }    
    HashMap<Integer,Contract2> getInstruments() {return this.instruments;}
    
    /**
     * Every service is reached through the shared ClientContext.instance().
     */
    private static ClientContext getGateway(){
        return ClientContext.instance();
    }
    private static BalanceService getCalculator(){
        return getGateway().balanceService();
    }
    static Logger getLogger() {
        return logger;
    }
    static ClientContext getSharedGateway() {
        return getGateway();
    }
    static BalanceService getCalculatorShared() {
        return getCalculator();
    }

    /**
     * Both log helpers write at debug level with a fixed class prefix.
     */
    static final void logMessage(String message) {
        logger.debug("ModelInstance: " + message);
    }
    static final void logFormatted(String template, Object...vararg) {
        logger.debug("ModelInstance: " + String.format(template, vararg));
    }

    // Package access to the snapshot steps, for the callbacks that drive them.
    static void buildSnapshotFor(ModelInstance m, String modelCode, boolean isModelPortfolio, AccountPositions data,
                                 CurrencyRates currencies, AccountSnapshot2 in, Callback<ModelSnapshot> ctx) {
        m.buildSnapshot(modelCode, isModelPortfolio, data, currencies, in, ctx);
    }

    static <T> Callback<T> wrapCallbackFor(ModelInstance m, Callback<T> cb) {
        return m.wrapCallback(cb);
    }

    /** Whether requests made for the model are done with: it was disposed or its scheduler stopped. */
    static boolean isReadyFor(ModelInstance m) {
        return m.disposed || !m.isReady();
    }

    static void loadAccountSnapshotFor(ModelInstance m, AccountSpec spec, Callback<AccountSnapshot> cb) {
        m.queryAccountSnapshot(spec, cb);
    }

    static void loadIdealSnapshotFor(ModelInstance m, AccountSpec spec, Callback<IdealSnapshot> cb) {
        m.queryIdealSnapshot(spec, cb);
    }

    static void onGlobalIdealSnapshotFor(ModelInstance m, AccountSnapshot2 rawData, Callback<IdealSnapshot> cb) {
        m.onGlobalIdealSnapshot(rawData, cb);
    }

    static void onGlobalAccountSnapshotFor(ModelInstance m, PositionMap cache, AccountSnapshot2 rawData, Callback<AccountSnapshot> cb) {
        m.onGlobalAccountSnapshot(cache, rawData, cb);
    }

    /** Called as each part of the snapshot arrives; the callback runs once all parts are in and priced. */
    static void onAccountSnapshotReady(ModelInstance m, AccountSnapshot snapshot, Callback<AccountSnapshot> cb) {
        m.ensureMarketData(snapshot, cb);
    }

    static void onIdealSnapshotReady(ModelInstance m, IdealSnapshot snapshot, Callback<IdealSnapshot> cb) {
        m.ensureMarketData(snapshot, cb);
    }

    /** Takes a received price as the contract's mark price (cached, rounded by the market rules). */
    static double getMarkPriceFor(ModelInstance m, Contract2 contract, double price) {
        return m.getMarkPrice(contract, price);
    }

    static boolean hasAnyValidPosition(PositionMap positionMap) {
        return hasValidPosition(positionMap);
    }

    /**
     * Static and shared by all instances; the array is stored as given and is not read anywhere
     * else in this class.
     */
    public static void setSentinel(String[] sentinel) {
        ModelInstance.sentinel = sentinel;
    }

    public static String[] getSentinel() {
        return sentinel;
    }

    /**
     * Starts as an array of four null entries.
     */
    private static String[] sentinel = new String[4];
}
