package feature.partitions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A snapshot of one partition of the portfolio (an account or a model) as the partition feed keeps
 * it: its positions by conid, its cash balances by currency, and its child partitions. The feed
 * fills it through {@link #applySnapshot}; owners start and stop its updates and say which P&L
 * figures they need.
 */
public class Portfolio implements Partition, PortfolioNode {
    private final Model2 model;
    private final Map<Integer, Position> positions = new LinkedHashMap<>();
    private final Map<String, CashBalance> cash = new LinkedHashMap<>();
    private final Map<jfix.ContractKey, SecurityPosition> securityPositions = new LinkedHashMap<>();
    private final Map<jfix.ContractKey, PortfolioPosition> portfolioPositions = new LinkedHashMap<>();
    private final List<Integer> removedContracts = new ArrayList<>();
    private final List<Portfolio> children = new CopyOnWriteArrayList<>();
    private final List<Runnable> updateListeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean resetFlag = new AtomicBoolean();
    private final Map<String, Object> properties = new java.util.concurrent.ConcurrentHashMap<>();
    private final Portfolio$PortfolioOperations ledger = new Portfolio$PortfolioOperations();
    private volatile Set<PortfolioPartitionPnLKind> pnlKinds = EnumSet.noneOf(PortfolioPartitionPnLKind.class);
    private volatile boolean started;
    private volatile boolean subscribed;
    private volatile boolean active;
    private volatile boolean loaded;
    private volatile boolean stale;
    private volatile boolean closed;
    private volatile boolean cashBalanceUnknown = true;

    public Portfolio(Model2 model) {
        this.model = model;
    }

    /** The partition the snapshot is of. */
    public Model2 getModel() {
        return model;
    }

    /** The key of the partition's account. */
    public String getAccountKey() {
        return model == null || model.getAccount() == null ? "" : model.getAccount().getAccountId();
    }

    /** The same as getModel: the account or model the data comes from. */
    public Model2 getSource() {
        return model;
    }

    private volatile Object columnHelper;

    /** The helper the page's columns format this portfolio's values with. */
    public void setColumnHelper(Object helper) {
        this.columnHelper = helper;
    }

    public Object getColumnHelper() {
        return columnHelper;
    }

    /** Tags the snapshot with a value, e.g. the class of the feed that loaded it; null removes it. */
    public void setProperty(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    // ---- positions

    public synchronized Set<Integer> getConids() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(positions.keySet()));
    }

    /** The same as getConids. */
    public Set<Integer> getConIds() {
        return getConids();
    }

    public synchronized Position getPosition(int conid) {
        return positions.get(conid);
    }

    public Position getPosition(Integer conid) {
        return conid == null ? null : getPosition(conid.intValue());
    }

    public synchronized List<Position> getPositions() {
        return new ArrayList<>(positions.values());
    }

    /** The same as getPositions. */
    public List<Position> positions() {
        return getPositions();
    }

    /** Conids of positions the last update removed. */
    public synchronized List<Integer> getRemovedContracts() {
        return new ArrayList<>(removedContracts);
    }

    /** The trades of the partition's contracts. */
    public Portfolio$PortfolioOperations getLedger() {
        return ledger;
    }

    // ---- cash

    /** The cash balance in the currency ("BASE" for the base currency); null when there is none. */
    public synchronized CashBalance getCashBalance(String currency) {
        return cash.get(currency);
    }

    /** The same as getCashBalance. */
    public CashBalance getCash(String currency) {
        return getCashBalance(currency);
    }

    public synchronized List<CashBalance> getCashBalances() {
        return new ArrayList<>(cash.values());
    }

    /** The currencies the partition holds cash in, "BASE" among them. */
    public synchronized List<String> getCurrencies() {
        return new ArrayList<>(cash.keySet());
    }

    /** The same as getCurrencies. */
    public List<String> getCashCurrencies() {
        return getCurrencies();
    }

    /** The same as getCurrencies. */
    public List<String> getCurrencyNames() {
        return getCurrencies();
    }

    /** The cash balances as entries of currency ("BASE" for the base currency total) and amount. */
    public synchronized List<talrenex.CashEntry> getCashEntries() {
        List<talrenex.CashEntry> entries = new ArrayList<>();
        for (Map.Entry<String, CashBalance> e : cash.entrySet()) {
            entries.add(new talrenex.CashEntry(e.getKey(), e.getValue().getAmount()));
        }
        return entries;
    }

    /** True until a snapshot brought the cash balances. */
    public boolean isCashBalanceUnknown() {
        return cashBalanceUnknown;
    }

    // ---- child partitions

    public List<Portfolio> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public void addChild(Portfolio child) {
        children.add(child);
    }

    /** The child partition whose model has the id; null when there is none. */
    public Portfolio findChild(long id) {
        for (Portfolio child : children) {
            if (child.getModel() != null && child.getModel().getId() == id) {
                return child;
            }
        }
        return null;
    }

    /** The keys of the positions kept by security key. */
    public synchronized List<jfix.ContractKey> getSecurityKeys() {
        return new ArrayList<>(securityPositions.keySet());
    }

    public synchronized SecurityPosition getSecurityPosition(jfix.ContractKey key) {
        return securityPositions.get(key);
    }

    /** The keys of the combination positions, by their EC. */
    public synchronized List<jfix.ContractKey> getContractKeys() {
        return new ArrayList<>(portfolioPositions.keySet());
    }

    public synchronized PortfolioPosition getPortfolioPosition(jfix.ContractKey key) {
        return portfolioPositions.get(key);
    }

    public synchronized List<PortfolioPosition> getPortfolioPositions() {
        return new ArrayList<>(portfolioPositions.values());
    }

    /** The combination positions as combos, known by their legs. */
    public synchronized List<ComboPosition> getComboPositions() {
        List<ComboPosition> result = new ArrayList<>();
        for (PortfolioPosition position : portfolioPositions.values()) {
            result.add(new ComboPosition(position));
        }
        return result;
    }

    public Portfolio findChild(int id) {
        return findChild((long) id);
    }

    // ---- feed

    /**
     * Replaces the positions and cash with a snapshot from the feed. Positions missing from the
     * snapshot are recorded as removed; listeners hear of the update.
     */
    public void applySnapshot(Collection<Position> newPositions, Collection<CashBalance> balances) {
        synchronized (this) {
            Map<Integer, Position> next = new LinkedHashMap<>();
            for (Position position : newPositions) {
                next.put(position.getConId(), position);
            }
            removedContracts.clear();
            for (Integer conid : positions.keySet()) {
                if (!next.containsKey(conid)) {
                    removedContracts.add(conid);
                }
            }
            positions.clear();
            positions.putAll(next);
            securityPositions.clear();
            portfolioPositions.clear();
            for (Position position : newPositions) {
                if (position instanceof SecurityPosition) {
                    securityPositions.put(((SecurityPosition) position).getSecurityKey(), (SecurityPosition) position);
                } else if (position instanceof PortfolioPosition) {
                    portfolioPositions.put(((PortfolioPosition) position).getEcKey(), (PortfolioPosition) position);
                }
            }
            if (balances != null) {
                cash.clear();
                for (CashBalance balance : balances) {
                    cash.put(balance.isBase() ? CashBalance.BASE : balance.getCurrency(), balance);
                }
                cashBalanceUnknown = false;
            }
            loaded = true;
            stale = false;
            resetFlag.set(false);
        }
        fireUpdated();
    }

    /** Marks the data out of date, so owners ask for a new snapshot. */
    public void invalidate() {
        stale = true;
        resetFlag.set(true);
        fireUpdated();
    }

    public void addUpdateListener(Runnable listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(Runnable listener) {
        updateListeners.remove(listener);
    }

    private final Map<SummaryRefresher, Runnable> summaryListeners = new java.util.concurrent.ConcurrentHashMap<>();

    /** The totals of the snapshot: its value, cash and P&L answer on the snapshot itself. */
    public Portfolio getSummary() {
        return this;
    }

    private volatile SummaryRefresher refresher;

    /** The partition that totals the snapshot: for a plain snapshot, the snapshot itself. */
    public Portfolio getTotal() {
        return this;
    }

    /** Makes the listener the one told when the totals change, in place of the one set before. */
    public synchronized void setRefresher(SummaryRefresher listener) {
        if (refresher != null) {
            removeListener(refresher);
        }
        refresher = listener;
        if (listener != null) {
            addListener(listener);
        }
    }

    /** Tells the listener each time the snapshot changed, so its totals may have. */
    public void addListener(SummaryRefresher listener) {
        Runnable call = listener::onTotalValueUpdate;
        if (summaryListeners.putIfAbsent(listener, call) == null) {
            addUpdateListener(call);
        }
    }

    public void removeListener(SummaryRefresher listener) {
        Runnable call = summaryListeners.remove(listener);
        if (call != null) {
            removeUpdateListener(call);
        }
    }

    /**
     * The market value of the positions under the aggregation, or for SHOW_PERCENTAGE their share
     * of the total value in percent. Positions without a price are left out of the sum.
     */
    public talrenex.calc.CalcResult getCalc(feature.combo.position.ComboPositionAggregation aggregation,
            jcolumn.portfolio.PositionView view, jcolumn.UnrPnLColumn.ShowState state) {
        talrenex.calc.CalcResult sum = null;
        for (Position position : getPositions()) {
            talrenex.calc.CalcResult value = position.getCalcResult(aggregation, view);
            sum = sum == null ? new talrenex.calc.CalcResult(value.getValue()) : sum.add(value);
        }
        if (sum == null || state != jcolumn.UnrPnLColumn.ShowState.SHOW_PERCENTAGE) {
            return sum;
        }
        double total = getTotalValue();
        return jutils.StringUtils.isValidNonZero(total) && jutils.StringUtils.isValid(sum.getValue())
                ? new talrenex.calc.CalcResult(sum.getValue() / total * 100.0) : talrenex.calc.CalcResult.NOT_AVAILABLE;
    }

    /**
     * The cash in the base currency: the total entry where the feed sent one, else the sum of the
     * converted entries. Unconverted entries are left out and noted in the remarks.
     */
    public double getValue(talrenex.calc.Remarks remarks) {
        CashBalance base = getCashBalance(CashBalance.BASE);
        if (base != null && jutils.StringUtils.isValid(base.getValue())) {
            return base.getValue();
        }
        double sum = 0;
        for (CashBalance balance : getCashBalances()) {
            if (jutils.StringUtils.isValid(balance.getValue())) {
                sum += balance.getValue();
            } else if (!talrenex.calc.Remarks.isNone(remarks)) {
                remarks.addRemark(feature.evrule.EconomicValueKind.ESTIMATED);
            }
        }
        return isCashBalanceUnknown() && sum == 0 ? Double.MAX_VALUE : sum;
    }

    /** The market value of the positions plus the cash; MAX_VALUE when either is unknown. */
    public double getTotalValue() {
        talrenex.calc.CalcResult positions = getCalc(feature.combo.position.ComboPositionAggregation.NONE,
                jcolumn.portfolio.PositionView.PORTFOLIO, jcolumn.UnrPnLColumn.ShowState.SHOW_VALUE);
        double cash = getValue(talrenex.calc.Remarks.EMPTY);
        double value = positions == null ? 0 : positions.getValue();
        return jutils.StringUtils.isValid(value) && jutils.StringUtils.isValid(cash) ? value + cash : Double.MAX_VALUE;
    }

    /** The total value as a result. */
    @Override
    public talrenex.calc.CalcResult getTotals() {
        double total = getTotalValue();
        return jutils.StringUtils.isValid(total) ? new talrenex.calc.CalcResult(total) : talrenex.calc.CalcResult.NOT_AVAILABLE;
    }

    /** Sums the values of the positions; positions without a value are left out, none at all gives NOT_AVAILABLE. */
    private talrenex.calc.CalcResult sumPositions(java.util.function.ToDoubleFunction<Position> value) {
        double sum = 0;
        boolean any = false;
        for (Position position : getPositions()) {
            double v = value.applyAsDouble(position);
            if (talnozo.Numeric.isValid(v)) {
                sum += v;
                any = true;
            }
        }
        return any ? new talrenex.calc.CalcResult(sum) : talrenex.calc.CalcResult.NOT_AVAILABLE;
    }

    @Override
    public talrenex.calc.CalcResult getDailyPnl() {
        return sumPositions(p -> p.getDailyPnl(Double.MAX_VALUE, false, null, null,
                feature.combo.position.ComboPositionAggregation.NONE));
    }

    /**
     * The P&L of the trades the ledger holds for today: each trade's quantity times the move from
     * its price to the position's market price, times the multiplier.
     */
    @Override
    public talrenex.calc.CalcResult getDailyTodayPnl() {
        return sumPositions(p -> {
            double price = p.getMarketPrice();
            if (!talnozo.Numeric.isValid(price)) {
                return Double.MAX_VALUE;
            }
            double pnl = 0;
            for (talrenex.TradingSnapshot trade : ledger.getSnapshots(p.getConId())) {
                jutils.Quantity qty = trade.getPositionAmount();
                jutils.Quantity tradePrice = trade.getPrice();
                if (qty != null && tradePrice != null && talnozo.Numeric.isValid(tradePrice.doubleValue())) {
                    pnl += qty.doubleValue() * (price - tradePrice.doubleValue()) * p.getMultiplier();
                }
            }
            return pnl;
        });
    }

    @Override
    public talrenex.calc.CalcResult getRealizedPnl() {
        return sumPositions(p -> p.realizedPnl().getValue());
    }

    @Override
    public talrenex.calc.CalcResult getUnrealizedPnl() {
        return sumPositions(p -> p.unrealizedPnl(feature.combo.position.ComboPositionAggregation.NONE,
                jcolumn.portfolio.PositionView.PORTFOLIO, jcolumn.UnrPnLColumn.ShowState.SHOW_VALUE).getValue());
    }

    @Override
    public talrenex.calc.CalcResult getMarketValue() {
        return sumPositions(Position::getMarketValue);
    }

    @Override
    public talrenex.calc.CalcResult getQuantity() {
        return sumPositions(p -> p.quantity(feature.combo.position.ComboPositionAggregation.NONE).doubleValue());
    }

    @Override
    public talrenex.calc.CalcResult getAveragePrice() {
        double cost = 0;
        double qty = 0;
        for (Position position : getPositions()) {
            double q = position.quantity(feature.combo.position.ComboPositionAggregation.NONE).doubleValue();
            double avg = position.getAveragePriceValue();
            if (talnozo.Numeric.isValid(avg) && talnozo.Numeric.isValid(q)) {
                cost += avg * q;
                qty += q;
            }
        }
        return qty != 0 ? new talrenex.calc.CalcResult(cost / qty) : talrenex.calc.CalcResult.NOT_AVAILABLE;
    }

    private void fireUpdated() {
        for (Runnable listener : updateListeners) {
            listener.run();
        }
    }

    // ---- lifecycle

    /** Starts taking updates from the feed. */
    public void start() {
        started = true;
        closed = false;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public void subscribe() {
        subscribed = true;
        start();
    }

    public void unsubscribe() {
        subscribed = false;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /** Makes the partition the one the owner shows. */
    public void activate() {
        active = true;
        start();
    }

    public boolean isActive() {
        return active;
    }

    /** Started but no snapshot yet. */
    public boolean isLoading() {
        return started && !loaded;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    private final PartitionRisk risk = new PartitionRisk();

    @Override
    public PartitionRisk getRisk() {
        return risk;
    }

    /** Keeps a risk figure the feed sent for the partition and tells the listeners. */
    public void applyRisk(PortfolioPartitionPnLKind kind, talrenex.calc.RiskValue value) {
        risk.update(kind, value);
        fireUpdated();
    }

    public boolean isStale() {
        return stale;
    }

    /** Set when the data must be reloaded from scratch. */
    public AtomicBoolean getResetFlag() {
        return resetFlag;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Stops the updates and drops the data and listeners. */
    public void destroy() {
        stop();
        subscribed = false;
        active = false;
        closed = true;
        synchronized (this) {
            positions.clear();
            cash.clear();
            removedContracts.clear();
            securityPositions.clear();
            portfolioPositions.clear();
        }
        ledger.clear();
        children.clear();
        updateListeners.clear();
        summaryListeners.clear();
    }

    // ---- P&L figures

    /** The P&L figures the owner needs; the done task runs once they are set (may be null). */
    public void requestPnl(EnumSet<PortfolioPartitionPnLKind> kinds, Runnable done) {
        setPnlKinds(kinds, done);
    }

    /** The same as requestPnl. */
    public void requestFields(EnumSet<PortfolioPartitionPnLKind> kinds, Runnable done) {
        setPnlKinds(kinds, done);
    }

    public void setPnlKinds(EnumSet<PortfolioPartitionPnLKind> kinds, Runnable done) {
        pnlKinds = kinds == null ? EnumSet.noneOf(PortfolioPartitionPnLKind.class) : EnumSet.copyOf(kinds);
        if (done != null) {
            done.run();
        }
    }

    public Set<PortfolioPartitionPnLKind> getPnlKinds() {
        return Collections.unmodifiableSet(pnlKinds);
    }

    /** The keys of the contracts of the positions the last update removed. */
    public List<jfix.ContractKey> getRemovedContractKeys() {
        List<jfix.ContractKey> keys = new ArrayList<>();
        for (Integer conid : getRemovedContracts()) {
            jclient.Contract2 contract = jclient.ClientContext.getInstance().getContractCache().find(conid.intValue());
            keys.add(new jfix.ContractKey(conid.intValue(), contract == null ? "" : contract.getSymbol(),
                    contract == null ? "" : contract.getCurrency()));
        }
        return keys;
    }

    /**
     * The row of the contract with the key: the positions held in it, shown under its contract. A
     * contract no longer held gives a row without positions, under the contract the session knows.
     */
    public PositionRow findPositionRow(jfix.ContractKey key) {
        List<Position> held = new ArrayList<>();
        jclient.Contract2 contract = null;
        for (Position position : getPositions()) {
            if (position.getConid() == key.getConid()) {
                held.add(position);
                if (contract == null) {
                    contract = position.getContract();
                }
            }
        }
        if (contract == null) {
            contract = jclient.ClientContext.getInstance().getContractCache().find(key.getConid());
        }
        return new PositionRow(key, contract, held);
    }
}
