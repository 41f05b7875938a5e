package talrenex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jcolumn.portfolio.PositionView;
import jutils.Quantity;

/**
 * The positions of one account (or group) as the server reports them: one snapshot per contract
 * id, the contracts they are for, and the listeners that hear when positions change or the first
 * full snapshot arrives. Subclasses decide where positions come from and how snapshots are made.
 */
public class AccountTradingSummary {

    private final ClientContext m_client;
    private volatile AccountSpec m_spec;
    private final boolean m_group;
    private final Map<Integer, TradingSnapshot> m_positions = new ConcurrentHashMap<>();
    private final Map<Integer, Contract2> m_contracts = new ConcurrentHashMap<>();
    private final List<AccountSpec> m_accounts = new CopyOnWriteArrayList<>();
    private final List<Runnable> m_listeners = new CopyOnWriteArrayList<>();
    private final List<Runnable> m_readyListeners = new CopyOnWriteArrayList<>();
    private final ConcurrentLinkedQueue<Runnable> m_pendingTasks = new ConcurrentLinkedQueue<>();
    private volatile AccountTradingSummary m_parent;
    private volatile boolean m_subscribed;
    private volatile boolean m_snapshotReady;
    private volatile java.time.LocalDate m_snapshotDay;
    private volatile boolean m_stale;
    private volatile boolean m_destroyed;
    private volatile int m_currentRequest = -1;

    protected AccountTradingSummary(ClientContext client, AccountSpec spec, boolean group) {
        m_client = client;
        m_spec = spec;
        m_group = group;
    }

    public ClientContext getClient() { return m_client; }
    public ClientContext client() { return m_client; }
    public AccountSpec getSpec() { return m_spec; }
    public AccountSpec accountSpec() { return m_spec; }
    public AccountSpec getAccountSpec() { return m_spec; }
    /** Whether the summary adds up the positions of several accounts. */
    public boolean isGroup() { return m_group; }
    public boolean isSingleAccount() { return !m_group; }
    public boolean isIndividual() { return !m_group; }
    public boolean isSummary() { return m_group; }
    public int getChildCount() { return m_accounts.size(); }

    /** Which positions the values are computed over. */
    public PositionView getPositionView() { return PositionView.TRADES; }

    /** The accounts a group summary covers. */
    public void setAccounts(List<AccountSpec> accounts) {
        m_accounts.clear();
        m_accounts.addAll(accounts);
        fireChanged();
    }

    public List<AccountSpec> getAccounts() { return Collections.unmodifiableList(m_accounts); }

    /** Renames the account or group the summary is for. */
    public void rename(String newName) {
        m_spec = new AccountSpec(newName, m_spec == null ? null : m_spec.getModelName());
        fireChanged();
    }

    public AccountTradingSummary getParent() { return m_parent; }
    public void setParent(AccountTradingSummary parent) { m_parent = parent; }

    /** Starts taking position updates; a stale summary is fresh again from here on. */
    public void activate() {
        m_subscribed = true;
        m_stale = false;
    }

    public boolean isSubscribed() { return m_subscribed; }

    /** Marks the positions out of date, e.g. after the connection was lost. */
    public void setStale(boolean stale) { m_stale = stale; }
    public boolean isStale() { return m_stale; }

    /** Starts a new request for the positions; answers to earlier requests are then ignored. */
    public void setCurrentRequest(int requestId) { m_currentRequest = requestId; }
    public boolean isRequestCurrent(int requestId) { return requestId == m_currentRequest; }

    // ---- positions

    /** The snapshot made for a contract id when none exists yet. */
    protected TradingSnapshot createSnapshot(int id) {
        return new AverageCostPosition(m_client, m_spec, id);
    }

    protected TradingSnapshot getOrCreatePosition(int id) {
        return m_positions.computeIfAbsent(id, this::createSnapshot);
    }

    protected TradingSnapshot positionFor(int id) { return getOrCreatePosition(id); }

    /** The position in a contract; with {@code force} it is made when there is none yet. */
    public TradingSnapshot findPosition(int contractId, boolean force) {
        return force ? getOrCreatePosition(contractId) : m_positions.get(contractId);
    }

    /** The average cost of the position held in the contract, in trades view; NONE when none is held. */
    public talrenex.calc.CalcResult calculate(Contract2 contract, feature.combo.position.ComboPositionAggregation aggregation) {
        TradingSnapshot s = contract == null ? null : m_positions.get(contract.getConid());
        return s == null ? talrenex.calc.CalcResult.NONE : s.getCost(aggregation, jcolumn.portfolio.PositionView.TRADES);
    }

    /** Has the snapshot of a contract recomputed, or all of them for -1. */
    public void requestSnapshot(int contractId) {
        if (contractId != -1) {
            getOrCreatePosition(contractId).update();
        } else {
            for (TradingSnapshot s : getSnapshots()) {
                s.update();
            }
        }
    }

    /** Stores a snapshot the server sent and tells the listeners. */
    public void putSnapshot(int id, TradingSnapshot snapshot) {
        m_positions.put(id, snapshot);
        fireChanged();
    }

    public List<TradingSnapshot> getAllPositions() { return new ArrayList<>(m_positions.values()); }

    public TradingSnapshot getPositionAt(int row) { return position(row); }

    /** The snapshot at a row of the positions, in contract id order; null past the end. */
    protected TradingSnapshot position(int row) {
        List<Integer> ids = new ArrayList<>(m_positions.keySet());
        Collections.sort(ids);
        return row >= 0 && row < ids.size() ? m_positions.get(ids.get(row)) : null;
    }

    public boolean isInPortfolio(int contractId) { return m_positions.containsKey(contractId); }
    public boolean isAvailable(int key) { return m_positions.containsKey(key); }

    public TradingSnapshot getSnapshot(int reqId) { return m_positions.get(reqId); }
    public TradingSnapshot getSnapshotById(Integer id) { return id == null ? null : m_positions.get(id); }
    public TradingSnapshot getSnapshotFor(int reqId, boolean create) { return create ? getOrCreatePosition(reqId) : getSnapshot(reqId); }
    public TradingSnapshot getPositionSnapshot(int reqId) { return getSnapshot(reqId); }
    public TradingSnapshot getOrderSnapshot(int reqId) { return getSnapshot(reqId); }
    public List<TradingSnapshot> getSnapshots() { return getAllPositions(); }

    public List<TradingSnapshot> getSnapshotList(int id) {
        TradingSnapshot s = getSnapshot(id);
        return s == null ? Collections.emptyList() : Collections.singletonList(s);
    }

    /** Snapshots that hold a position. */
    public List<TradingSnapshot> getRelevantSnapshots() {
        List<TradingSnapshot> result = new ArrayList<>();
        for (TradingSnapshot s : m_positions.values()) {
            if (Quantity.isNonZero(s.getPositionAmount())) {
                result.add(s);
            }
        }
        return result;
    }

    public Set<Integer> getSnapshotIds() { return new LinkedHashSet<>(m_positions.keySet()); }

    public ContractTrades getContractTrades(int reqId) {
        TradingSnapshot s = getSnapshot(reqId);
        return s instanceof ContractTrades ? (ContractTrades) s : null;
    }

    /** The trade record of a combo leg's contract, or null when the account has none. */
    public ContractTrades getLegTrades(int legConid) { return getContractTrades(legConid); }

    public List<ContractTrades> getAllContractTrades() {
        List<ContractTrades> result = new ArrayList<>();
        for (TradingSnapshot s : m_positions.values()) {
            if (s instanceof ContractTrades) {
                result.add((ContractTrades) s);
            }
        }
        return result;
    }

    /** Recomputes every snapshot. */
    public void refreshSnapshots() { requestSnapshot(-1); }

    /** The contract of a position, as the server described it. */
    public Contract2 getContract(int id) { return m_contracts.get(id); }
    public void setContract(int id, Contract2 contract) { m_contracts.put(id, contract); }

    /** The position in a contract; UNSET when the account holds none. */
    public Quantity getPosition(int conid) {
        TradingSnapshot s = m_positions.get(conid);
        return s == null ? Quantity.UNSET : s.getPositionAmount();
    }

    public Quantity getRawPosition(int conid) { return getPosition(conid); }

    /** The signed position in the contract, legs of held combos added with BACKOUT. */
    public Quantity getPosition(Contract2 contract, feature.combo.position.ComboPositionAggregation aggregation) {
        return getPosition(contract, aggregation, false);
    }

    /**
     * The position in the contract. With BACKOUT the positions of held combos are added for each
     * leg in the contract; with {@code absolute} the size is given without its sign.
     */
    public Quantity getPosition(Contract2 contract, feature.combo.position.ComboPositionAggregation aggregation, boolean absolute) {
        if (contract == null) {
            return Quantity.UNSET;
        }
        Quantity position = getPosition(contract.getConid());
        if (aggregation == feature.combo.position.ComboPositionAggregation.BACKOUT) {
            for (Map.Entry<Integer, Contract2> e : m_contracts.entrySet()) {
                Contract2 combo = e.getValue();
                if (combo == null || !combo.isCombo()) {
                    continue;
                }
                Quantity held = getPosition(e.getKey());
                for (Contract2 leg : combo.legs()) {
                    if (leg != null && leg.getConid() == contract.getConid() && Quantity.isValid(held)) {
                        position = Quantity.isValid(position) ? position.add(held) : held;
                    }
                }
            }
        }
        return absolute && Quantity.isValid(position) ? position.abs() : position;
    }

    // ---- position and P&L values

    private final Map<String, Double> m_values = new ConcurrentHashMap<>();
    private final Map<String, Quantity> m_ordered = new ConcurrentHashMap<>();
    private final Map<Integer, Double> m_lendable = new ConcurrentHashMap<>();

    /** The trades-view position of a combo leg; made when missing. */
    public feature.combo.position.LegPosition getLegPosition(int conid) {
        return valueSnapshot(conid, true);
    }

    /** The snapshot of a contract that computes values; with {@code create} it is made when missing. */
    private PositionSnapshot valueSnapshot(int conid, boolean create) {
        TradingSnapshot s = create ? getOrCreatePosition(conid) : m_positions.get(conid);
        return s instanceof PositionSnapshot ? (PositionSnapshot) s : null;
    }

    private static talrenex.calc.PriceModel priceModel(double price) {
        return price == Double.MAX_VALUE ? talrenex.calc.PriceModel.MARKET : talrenex.calc.PriceModel.GIVEN;
    }

    private static double reportMissing(talrenex.calc.ResultProvider provider, feature.evrule.CalculationError.ErrorType type) {
        if (provider != null) {
            provider.addError(new feature.evrule.CalculationError(type));
        }
        return Double.MAX_VALUE;
    }

    /** The position in a contract id as the aggregation counts it; UNSET when none is held. */
    public Quantity getPositionByConid(int conid, feature.combo.position.ComboPositionAggregation aggregation) {
        Contract2 contract = m_contracts.get(conid);
        return contract != null ? getPosition(contract, aggregation, false) : getPosition(conid);
    }

    /** The position in the instrument; with {@code trackIfAbsent} the position is tracked from now on. */
    public Quantity getPosition(jclient.Instrument ins, feature.combo.position.ComboPositionAggregation aggregation, boolean trackIfAbsent) {
        if (ins == null) {
            return Quantity.UNSET;
        }
        if (trackIfAbsent) {
            getOrCreatePosition(ins.getConid());
            m_contracts.putIfAbsent(ins.getConid(), ins.getContract());
        }
        return getPosition(ins.getContract(), aggregation, false);
    }

    /** The position in the instrument, without starting to track it. */
    public Quantity findPosition(jclient.Instrument ins, feature.combo.position.ComboPositionAggregation aggregation) {
        return getPosition(ins, aggregation, false);
    }

    /** Stores a value of the account the server sent, e.g. its net liquidation, by key. */
    public void setValue(String key, double value) {
        m_values.put(key, value);
        fireChanged();
    }

    /** Stores the cash balance the account holds in the currency. */
    public void setCashValue(String currency, double value) {
        setValue("cash:" + currency, value);
    }

    /** The cash balance in the currency; Double.MAX_VALUE while not received. */
    public double getCashValue(String currency) {
        return getValue("cash:" + currency);
    }

    /** The cash balances the account holds, by currency. */
    public jfix.CashData getCashData() {
        jfix.CashData cash = new jfix.CashData();
        for (Map.Entry<String, Double> e : m_values.entrySet()) {
            if (e.getKey().startsWith("cash:")) {
                cash.put(e.getKey().substring("cash:".length()), e.getValue());
            }
        }
        return cash;
    }

    /** An account value by key; Double.MAX_VALUE while not received. */
    public double getValue(String key) {
        Double value = key == null ? null : m_values.get(key);
        return value == null ? Double.MAX_VALUE : value;
    }

    /** Stores the quantity of open orders on one side ('1' buy, '2' sell) of a contract. */
    public void setOrderedQuantity(int conid, char side, Quantity quantity) {
        m_ordered.put(conid + ":" + side, quantity == null ? Quantity.ZERO : quantity);
        fireChanged();
    }

    /** The quantity of open orders on one side ('1' buy, '2' sell) of a contract; ZERO when none. */
    public Quantity getOrderedQuantity(int conid, char side) {
        return m_ordered.getOrDefault(conid + ":" + side, Quantity.ZERO);
    }

    /** The quantity of open sell orders on the contract. */
    public Quantity getQuantityUsedInSells(int conid) {
        return getOrderedQuantity(conid, '2');
    }

    /** Stores how much of a stock the server reports as lendable. */
    public void setLendableQuantity(int conid, double quantity) {
        m_lendable.put(conid, quantity);
        fireChanged();
    }

    /** The lendable quantity of a stock the server reported; Double.MAX_VALUE when none. */
    public double getLendableQuantity(int conid) {
        return m_lendable.getOrDefault(conid, Double.MAX_VALUE);
    }

    /** The stock available for lending: the reported lendable quantity, else the long position. */
    public double getAvailableForLending(int stkConid) {
        double lendable = getLendableQuantity(stkConid);
        if (lendable != Double.MAX_VALUE) {
            return lendable;
        }
        PositionSnapshot s = valueSnapshot(stkConid, false);
        return s == null ? Double.MAX_VALUE : s.getAmountFor('L');
    }

    /** The average cost of the position in the instrument; NONE while unknown. */
    public talrenex.calc.CalcResult getAverageCost(jclient.Instrument instrument, feature.combo.position.ComboPositionAggregation aggregation) {
        PositionSnapshot s = instrument == null ? null : valueSnapshot(instrument.getConid(), false);
        return s == null ? talrenex.calc.CalcResult.NONE : s.getCost(aggregation, getPositionView());
    }

    /** The market value of the position in a contract; Double.MAX_VALUE while unknown. */
    public double getMarketValue(int conid, feature.combo.position.ComboPositionAggregation aggregation, talrenex.calc.ResultProvider resultProvider) {
        PositionSnapshot s = valueSnapshot(conid, false);
        if (s == null) {
            return Double.MAX_VALUE;
        }
        double value = s.computeValue(s.getPriceValue(), aggregation);
        return value == Double.MAX_VALUE ? reportMissing(resultProvider, feature.evrule.CalculationError.ErrorType.MISSING_MARK_PRICE) : value;
    }

    /**
     * The P&L since midnight of the position in a contract at the given price (the market price
     * when it is not valid). With {@code trackIfAbsent} the position is tracked from now on.
     */
    public double getDailyPnl(int conid, double snapPrice, boolean isPriceUpdate, talrenex.calc.ResultProvider resultProvider,
            feature.combo.position.ComboPositionAggregation aggregation, feature.pnl.DailyPnLTooltip tooltip, boolean trackIfAbsent) {
        PositionSnapshot s = valueSnapshot(conid, trackIfAbsent);
        if (s == null) {
            return Double.MAX_VALUE;
        }
        double value = s.computeDailyPnl(snapPrice, !isPriceUpdate, priceModel(snapPrice), aggregation, tooltip);
        return value == Double.MAX_VALUE ? reportMissing(resultProvider, feature.evrule.CalculationError.ErrorType.PNL_RESPONSE_NOT_RECEIVED) : value;
    }

    /** Like getDailyPnl, for an instrument whose contract is remembered with the position. */
    public double getDailyPnlFor(jclient.Instrument ins, int conid, double snapPrice, talrenex.calc.ResultProvider resultProvider,
            feature.combo.position.ComboPositionAggregation aggregation, boolean trackIfAbsent) {
        if (ins != null && trackIfAbsent) {
            m_contracts.putIfAbsent(conid, ins.getContract());
        }
        return getDailyPnl(conid, snapPrice, true, resultProvider, aggregation, null, trackIfAbsent);
    }

    /** The unrealized P&L of the position at the given price (the market price when not valid). */
    public double getUnrealizedPnl(jclient.Instrument ins, int conid, double marketPrice, talrenex.calc.ResultProvider resultProvider,
            feature.combo.position.ComboPositionAggregation aggregation) {
        PositionSnapshot s = valueSnapshot(conid, false);
        if (s == null) {
            return Double.MAX_VALUE;
        }
        double value = s.computePnl(marketPrice, priceModel(marketPrice), aggregation);
        return value == Double.MAX_VALUE ? reportMissing(resultProvider, feature.evrule.CalculationError.ErrorType.PNL_CALCULATION_ERROR) : value;
    }

    /** The unrealized P&L as a percent of the position's cost; Double.MAX_VALUE while unknown or without cost. */
    public double getUnrealizedPnlPercent(jclient.Instrument ins, double marketPrice, feature.combo.position.ComboPositionAggregation aggregation) {
        if (ins == null) {
            return Double.MAX_VALUE;
        }
        PositionSnapshot s = valueSnapshot(ins.getConid(), false);
        if (s == null) {
            return Double.MAX_VALUE;
        }
        double pnl = s.computePnl(marketPrice, priceModel(marketPrice), aggregation);
        Quantity cost = s.getCostTotal();
        if (pnl == Double.MAX_VALUE || !Quantity.isValidNonZero(cost)) {
            return Double.MAX_VALUE;
        }
        return 100.0 * pnl / Math.abs(cost.doubleValue());
    }

    /** Whether the positions were received on the given trading day. */
    public boolean isCurrent(jclient.TradingDay day) {
        return m_snapshotReady && day != null && day.getDate().equals(m_snapshotDay);
    }
    /** The size of the position in the instrument, long or short; UNSET when the account holds none. */
    public Quantity getAbsolutePosition(jclient.Instrument instrument) {
        Quantity position = getPosition(instrument.getConid());
        return Quantity.isValid(position) ? position.abs() : position;
    }
    public Quantity getQuantity(int conid) { return getPosition(conid); }
    public Quantity getPositionSize(int conid) { return getPosition(conid); }

    public boolean hasPositions() { return hasPositions(false); }

    /** Whether any position is held; with {@code includeFlat} a flat one counts too. */
    public boolean hasPositions(boolean includeFlat) {
        if (includeFlat) {
            return !m_positions.isEmpty();
        }
        return !getRelevantSnapshots().isEmpty();
    }

    /** A trade in a contract came in: its snapshot is recomputed and the listeners told. */
    public void applyUpdate(int contractId, AccountSpec accountSpec, double size, boolean buy) {
        getOrCreatePosition(contractId).update();
        onTradeUpdate(contractId);
    }

    protected void onTradeUpdate(int key) { fireChanged(); }

    /** A P&amp;L update forwarded from another account: the snapshot is recomputed. */
    public void onForwardUpdate(int snapshotId, double pnlFactor, AccountSpec account, boolean isClose) {
        TradingSnapshot s = m_positions.get(snapshotId);
        if (s != null) {
            s.update();
            fireChanged();
        }
        for (DestinationTreeModel l : m_pnlListeners) {
            l.onDailyPnLData();
        }
    }

    // ---- readiness

    public boolean isSnapshotReady() { return m_snapshotReady; }

    /** Whether the day's snapshot has arrived and the summary covers the account. */
    public boolean isSnapshotAvailable(String accountId) {
        if (!m_snapshotReady || accountId == null) {
            return false;
        }
        if (m_spec != null && accountId.equals(m_spec.getAccountId())) {
            return true;
        }
        for (AccountSpec a : m_accounts) {
            if (accountId.equals(a.getAccountId())) {
                return true;
            }
        }
        return false;
    }
    public boolean isReady() { return m_snapshotReady; }
    public boolean isPending() { return !m_snapshotReady; }

    /**
     * Whether the positions of the account at the index of the summary's accounts have arrived;
     * a negative index, or a summary of a single account, asks for the summary itself.
     */
    public boolean isComplete(int index) {
        if (index < 0 || m_accounts.isEmpty()) {
            return m_snapshotReady;
        }
        return index < m_accounts.size() && isSnapshotAvailable(m_accounts.get(index).getAccountId());
    }

    /**
     * Takes the PnL report of a request. A report for another request than the current one is
     * dropped. The report's numeric account values are kept, the snapshots of its contracts are
     * recomputed and the positions count as arrived.
     */
    public void update(int reqId, List<jfix.ProxyMessage> positions, Map<String, Object> buckets,
            List<jfix.ProxyMessage> executions, Set conIds) {
        if (m_currentRequest != -1 && !isRequestCurrent(reqId)) {
            return;
        }
        if (buckets != null) {
            for (Map.Entry<String, Object> e : buckets.entrySet()) {
                if (e.getValue() instanceof Number) {
                    setValue(e.getKey(), ((Number) e.getValue()).doubleValue());
                }
            }
        }
        if (conIds != null) {
            for (Object conid : conIds) {
                if (conid instanceof Integer) {
                    getOrCreatePosition((Integer) conid).update();
                }
            }
        }
        onSnapshotReceived();
    }

    /** Called when the server has sent the full positions: runs the waiting tasks and listeners. */
    public void setSnapshotReady() {
        m_snapshotDay = m_client != null ? m_client.getTradingDay().getDate() : java.time.LocalDate.now();
        m_snapshotReady = true;
        Runnable task;
        while ((task = m_pendingTasks.poll()) != null) {
            task.run();
        }
        for (Runnable r : m_readyListeners) {
            if (m_readyListeners.remove(r)) {
                r.run();
            }
        }
    }

    /** New positions came in: the waiting tasks run and the listeners hear of the change. */
    public void onSnapshotReceived() {
        setSnapshotReady();
        fireChanged();
    }

    /** Runs the task now if the positions are in, else once they are. */
    public void runWhenSnapshotReady(Runnable task) {
        if (m_snapshotReady) {
            task.run();
        } else {
            enqueue(task);
        }
    }

    protected void enqueue(Runnable task) {
        m_pendingTasks.add(task);
        if (m_snapshotReady) {
            setSnapshotReady();
        }
    }

    /** Listeners told when a position of the account changes (see firePositionChanged). */
    private final CopyOnWriteArrayList<app.portfolio.PositionListener> m_positionListeners = new CopyOnWriteArrayList<>();
    /** Listeners told when a value of the account changes (see fireAccountChanged). */
    private final CopyOnWriteArrayList<app.portfolio.AccountListener> m_accountListeners = new CopyOnWriteArrayList<>();

    /** Registers the listener once for the account's position changes. */
    public void addPositionListener(app.portfolio.PositionListener l) { m_positionListeners.addIfAbsent(l); }
    public void removePositionListener(app.portfolio.PositionListener l) { m_positionListeners.remove(l); }

    /** Registers the listener once for changes of the account's values. */
    public void addAccountListener(app.portfolio.AccountListener l) { m_accountListeners.addIfAbsent(l); }
    public void removeAccountListener(app.portfolio.AccountListener l) { m_accountListeners.remove(l); }

    /** Tells the position listeners that a position of the account changed. */
    public void firePositionChanged(app.portfolio.ExerciseRules diff) {
        for (app.portfolio.PositionListener l : m_positionListeners) {
            l.positionChanged(diff);
        }
    }

    /** Tells the account listeners that a value of the account changed. */
    public void fireAccountChanged(ContractStatusColumn account) {
        for (app.portfolio.AccountListener l : m_accountListeners) {
            l.accountChanged(account);
        }
    }

    /**
     * Whether positions arrived for the user's account: the summary covers the user's master
     * account and holds positions, flat ones included.
     */
    public boolean hasPositionsFor(jclient.User user) {
        if (user == null || user.getMasterAccount() == null || m_spec == null) {
            return false;
        }
        String account = user.getMasterAccount();
        boolean covers = account.equals(m_spec.getAccountId());
        for (AccountSpec spec : m_accounts) {
            covers = covers || account.equals(spec.getAccountId());
        }
        return covers && hasPositions(true);
    }

    /** A short account of the positions held, for the log: how many, and how many are open. */
    public String getPositionSummary() {
        return m_positions.size() + " positions, " + getRelevantSnapshots().size() + " open";
    }

    public void addListener(Runnable l) { m_listeners.add(l); }
    public void removeListener(Runnable l) { m_listeners.remove(l); }
    /** Listeners told when P&amp;L data of the positions arrived (see onForwardUpdate). */
    private final List<DestinationTreeModel> m_pnlListeners = new CopyOnWriteArrayList<>();
    public void addDailyPnLListener(DestinationTreeModel l) { m_pnlListeners.add(l); }
    public void removeListener(DestinationTreeModel l) { m_pnlListeners.remove(l); }
    public void addReadyListener(Runnable l) { m_readyListeners.add(l); }
    public boolean hasReadyListener() { return !m_readyListeners.isEmpty(); }

    protected void fireChanged() {
        for (Runnable r : m_listeners) {
            r.run();
        }
        AccountTradingSummary parent = m_parent;
        if (parent != null) {
            parent.fireChanged();
        }
    }

    /** Drops all positions; the next snapshot from the server fills them again. */
    public void reset() {
        m_positions.clear();
        m_contracts.clear();
        m_snapshotReady = false;
        fireChanged();
    }

    /** Stops taking updates and lets go of listeners and positions. */
    public void destroy() {
        m_destroyed = true;
        m_subscribed = false;
        m_listeners.clear();
        m_readyListeners.clear();
        m_pendingTasks.clear();
        m_positions.clear();
        m_parent = null;
    }

    public boolean isDestroyed() { return m_destroyed; }

    @Override
    public String toString() { return String.valueOf(m_spec); }

    /**
     * Once the allocations are loaded, hands the listener each account's share that belongs to the
     * summary (all shares for a summary without accounts). The pending work is added to results, so
     * callers can wait for every allocation.
     */
    static void forEachAllocation(AccountTradingSummary owner, java.util.concurrent.CompletableFuture<AllocationTracker> allocations, List results, AllocationListener listener) {
        if (allocations == null)
            return;
        java.util.concurrent.CompletableFuture<Void> done = allocations.thenAccept(tracker -> {
            for (AllocationEntry entry : tracker.getSegments()) {
                if (owner == null || owner.m_accounts.isEmpty() || owner.m_accounts.contains(entry.getAccountSpec()))
                    listener.onAllocation(entry);
            }
        });
        if (results != null)
            results.add(done);
    }

    // ---- P&L reports and records

    /**
     * Takes the P&L the server (named by {@code server}) reported for a request. A report for
     * another request than the current one is dropped. Each contract's realized and daily P&L go
     * to its trades record, which is added to changeRecord; each symbol's daily P&L is kept as a
     * value ("pnl:" + symbol).
     */
    public void applyPnl(int quoteKey, Map<Integer, feature.pnl.ContractPnl> lastPnl,
            Map<String, feature.pnl.SymbolPnl> symbolPnls, String server, java.util.Collection<ContractTrades> changeRecord) {
        if (m_currentRequest != -1 && !isRequestCurrent(quoteKey)) {
            return;
        }
        boolean changed = false;
        if (lastPnl != null) {
            for (Map.Entry<Integer, feature.pnl.ContractPnl> e : lastPnl.entrySet()) {
                ContractTrades trades = getContractTrades(e.getKey());
                feature.pnl.ContractPnl pnl = e.getValue();
                if (trades == null || pnl == null) {
                    continue;
                }
                boolean applied = trades.initRealizedPnl(pnl.getRealizedPnl());
                feature.pnl.DailyPnlTracker daily = trades.getDailyPnlCalc();
                if (daily != null && jutils.StringUtils.isValid(pnl.getDailyPnl())) {
                    daily.setDailyPnl(pnl.getDailyPnl());
                    applied = true;
                }
                if (applied) {
                    if (changeRecord != null) {
                        changeRecord.add(trades);
                    }
                    changed = true;
                }
            }
        }
        if (symbolPnls != null) {
            for (Map.Entry<String, feature.pnl.SymbolPnl> e : symbolPnls.entrySet()) {
                if (e.getValue() != null) {
                    m_values.put("pnl:" + e.getKey(), e.getValue().getDailyPnl());
                    changed = true;
                }
            }
        }
        if (changed) {
            fireChanged();
        }
    }

    /** Adds the portfolio entry of each position record of the summary to the record being written. */
    public void applyAppendRecord(ia.WriteRecord writeRecord) {
        for (ContractTrades trades : getAllContractTrades()) {
            ia.ExerciseRules entry = trades.getPortfolioEntry();
            if (entry != null && entry != ia.ExerciseRules.NONE) {
                writeRecord.add(entry);
            }
        }
    }

    /** The queue position rows of the summary are put on when they need an update. */
    public SnapshotManager getUpdateQueue() {
        return m_client.getAccountSummaryFactory().getManager();
    }
}
