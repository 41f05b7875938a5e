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
public class Portfolio implements Partition {
    private final Model2 model;
    private final Map<Integer, Position> positions = new LinkedHashMap<>();
    private final Map<String, CashBalance> cash = new LinkedHashMap<>();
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

    /** The same as getModel: the account or model the data comes from. */
    public Model2 getSource() {
        return model;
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

    public boolean isLoaded() {
        return loaded;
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
        }
        ledger.clear();
        children.clear();
        updateListeners.clear();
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
}
