package feature.partitions;

import feature.combo.position.ComboPositionAggregation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import jalrotor.def.AccountSpec;

import jclient.AccountRequest;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.SecType;

import jutils.Quantity;
import jutils.thread.TaskFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.AccountPosition;
import portfolio.CurrencyPosition;
import portfolio.model.AccountSnapshot2;

import talnozo.Fraction;

/**
 * The partitioned portfolio of one account or model, loaded from the session's account snapshot
 * (positions from the ledger, cash by currency) and handed to the listeners that subscribed. The
 * first subscriber starts the load; later ones get the loaded portfolio at once when they accept a
 * cached one. {@link #refresh()} loads again and tells the listeners that want changes.
 */
public class PartitionSource {
    private static final Logger LOG = LogManager.getLogger(PartitionSource.class);

    private final Model2 model;
    private final ComboPositionAggregation aggregation;
    private final PartitionContext2 context;
    private final List<PartitionListener> listeners = new CopyOnWriteArrayList<>();
    private final List<PartitionListener> served = new CopyOnWriteArrayList<>();
    private final TaskFuture<Object> deliveries = new TaskFuture<>();
    private final AtomicBoolean loading = new AtomicBoolean();
    private volatile ClickTraderTableModel portfolio;
    private volatile boolean expired;
    private final Map<DestinationTreeModel, PartitionListener> destinations = new java.util.concurrent.ConcurrentHashMap<>();

    public PartitionSource(Model2 model, ComboPositionAggregation aggregation, PartitionContext2 context) {
        this.model = model;
        this.aggregation = aggregation == null ? ComboPositionAggregation.NONE : aggregation;
        this.context = context == null ? PartitionContext2.DEFAULT : context;
    }

    /** The partitions of the account's own portfolio, with combos not summed. */
    public PartitionSource(AccountSpec spec) {
        this(new Model2(spec), ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);
    }

    public Model2 getModel() {
        return model;
    }

    /** The account the partition belongs to. */
    public AccountSpec getSpec() {
        return model.getAccount();
    }

    public ComboPositionAggregation getAggregation() {
        return aggregation;
    }

    public PartitionContext2 getContext() {
        return context;
    }

    /** The portfolio loaded so far; null before the first load completed. */
    public Portfolio getPortfolio() {
        return portfolio;
    }

    public boolean isExpired() {
        return expired;
    }

    /** Whether the loaded portfolio carries the cash balances of the account. */
    protected boolean includesCash() {
        return true;
    }

    /** Whether a new listener may get the portfolio loaded before, rather than a fresh load. */
    protected boolean usesCache() {
        return true;
    }

    /** Adds the listener; starts the load, or hands over the loaded portfolio where it may. */
    public void subscribe(PartitionListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        expired = false;
        listeners.add(listener);
        Portfolio loaded = portfolio;
        if (loaded != null && listener.isCacheable() && usesCache()) {
            deliver(listener, loaded, null);
        } else {
            load();
        }
    }

    /** Adds the listener, as subscribe. */
    public void addListener(PartitionListener listener) {
        subscribe(listener);
    }

    /** Drops the listener, telling it it expired when asked; the last one stops the portfolio. */
    public void unsubscribe(PartitionListener listener, boolean expire) {
        if (listeners.remove(listener)) {
            served.remove(listener);
            if (expire) {
                listener.onExpired();
            }
        }
        if (listeners.isEmpty() && portfolio != null) {
            portfolio.stop();
        }
    }

    /**
     * Has the destination follow the source through the listener that tells it; a destination that
     * already follows is left as it is.
     */
    public void addListener(DestinationTreeModel destination, PartitionListener listener) {
        if (destination != null && listener != null && destinations.putIfAbsent(destination, listener) == null) {
            subscribe(listener);
        }
    }

    /** Stops the destination following the source, telling it it expired when asked. */
    public void removeListener(DestinationTreeModel destination, boolean expire) {
        PartitionListener listener = destination == null ? null : destinations.remove(destination);
        if (listener != null) {
            unsubscribe(listener, expire);
        }
    }

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** Loads the portfolio again for the listeners. */
    public void refresh() {
        load();
    }

    /** Ends the source: every listener is told and dropped, and the portfolio let go. */
    public void expire() {
        expired = true;
        for (PartitionListener listener : listeners) {
            listener.onExpired();
        }
        listeners.clear();
        served.clear();
        ClickTraderTableModel current = portfolio;
        portfolio = null;
        if (current != null) {
            current.destroy();
        }
    }

    /** Closes the source once its owner is done with it: as expire, for a source made for one caller. */
    public void close() {
        expire();
    }

    /**
     * Loads the contracts the items need into the map, then calls done: child portfolios give the
     * contracts of their positions, contract ids not in the map are asked of the session's contract
     * registry. The source's portfolio is loaded too.
     */
    public void load(java.util.Collection<?> items, Map<Integer, Contract2> instruments, Runnable done) {
        List<Integer> missing = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Portfolio) {
                for (Position p : ((Portfolio) item).getPositions()) {
                    if (p.getContract() != null) {
                        instruments.put(p.getConid(), p.getContract());
                    }
                }
            } else if (item instanceof Integer && !instruments.containsKey(item)) {
                missing.add((Integer) item);
            }
        }
        load();
        if (missing.isEmpty()) {
            done.run();
            return;
        }
        java.util.concurrent.atomic.AtomicInteger pending = new java.util.concurrent.atomic.AtomicInteger(missing.size());
        jclient.ContractRegistry registry = ClientContext.getInstance().getContractCache();
        for (Integer conid : missing) {
            registry.request(conid, "ANYEXCH", -1, false, jclient.ExchangeProtocol.DEFAULT, true, new trader.common.data.DataCallback() {
                @Override
                public void onData(Contract2 contract) {
                    synchronized (instruments) {
                        instruments.put(conid, contract);
                    }
                    finish();
                }

                @Override
                public void onError(String error) {
                    LOG.warn("Contract {} of partition {} could not be loaded: {}", conid, model, error);
                    finish();
                }

                private void finish() {
                    if (pending.decrementAndGet() == 0) {
                        done.run();
                    }
                }
            });
        }
    }

    private void load() {
        if (!loading.compareAndSet(false, true)) {
            return;
        }
        final AccountSpec account = getSpec();
        AccountRequest request = new AccountRequest() {
            @Override
            public AccountSpec getAccount() {
                return account;
            }

            @Override
            public String getDescription() {
                return "partition " + model;
            }
        };
        try {
            ClientContext.getInstance().snapshotService().request(request, this::onLoaded);
        } catch (RuntimeException e) {
            loading.set(false);
            LOG.warn("Partition load for {} failed", model, e);
        }
    }

    private void onLoaded(AccountSnapshot2 snapshot) {
        loading.set(false);
        if (expired || snapshot == null) {
            return;
        }
        List<Position> positions = new ArrayList<>();
        for (AccountPosition held : snapshot.getPositions()) {
            positions.add(toPosition(held));
        }
        List<CashBalance> balances = includesCash() ? new ArrayList<>() : null;
        for (CurrencyPosition cash : includesCash() ? snapshot.getCurrencyPositions() : Collections.<CurrencyPosition>emptyList()) {
            double amount = cash.getCash();
            double rate = cash.getBaseRate();
            balances.add(new CashBalance(cash.getAccount(), cash.getCurrency(), amount,
                    jutils.StringUtils.isValid(rate) ? amount * rate : Double.MAX_VALUE));
        }
        ClickTraderTableModel current = portfolio;
        if (current == null) {
            current = new ClickTraderTableModel(model);
            current.setProperty("source", getClass().getSimpleName());
            portfolio = current;
        }
        current.applySnapshot(positions, balances);
        PartitionEvent event = new PartitionEvent(model, positions, Collections.emptyList(), positions, true);
        for (PartitionListener listener : listeners) {
            deliver(listener, current, event);
        }
    }

    /** Hands the portfolio to the listener: as a snapshot the first time, then as an update. */
    private void deliver(PartitionListener listener, Portfolio loaded, PartitionEvent event) {
        boolean first = !served.contains(listener);
        if (!first && !listener.isRefreshable()) {
            return;
        }
        if (first) {
            served.add(listener);
        }
        Runnable work = () -> {
            if (listener.isDisposed()) {
                listeners.remove(listener);
                served.remove(listener);
                return;
            }
            if (first) {
                listener.onSnapshot(loaded);
            } else {
                listener.onUpdate(loaded);
            }
            if (event != null) {
                listener.onEvent(event);
            }
        };
        if (listener.isBlocking()) {
            work.run();
            return;
        }
        TaskFuture<Object> queue = listener.createFuture(() -> {
            work.run();
            return null;
        });
        (queue == null ? deliveries : queue).post(work);
    }

    private Position toPosition(AccountPosition held) {
        Contract2 contract = held.getContract();
        Position position = new Position(held.getAccount(), held.getConid(), contract);
        Quantity size = held.aggregate(ComboPositionAggregation.NONE);
        Map<ComboPositionAggregation, Quantity> byAggregation = new EnumMap<>(ComboPositionAggregation.class);
        byAggregation.put(ComboPositionAggregation.NONE, size);
        if (aggregation != ComboPositionAggregation.NONE) {
            byAggregation.put(aggregation, held.aggregate(aggregation));
        }
        SecType secType = contract == null || contract.getSecType() == null ? null : SecType.fromCode(contract.getSecType().getCode());
        double multiplier = contract == null ? 0 : contract.getMultiplier();
        position.update(secType, multiplier > 0 ? Fraction.of(multiplier) : Fraction.ONE, size,
                Double.MAX_VALUE, held.getPrice(), Double.MAX_VALUE, byAggregation);
        return position;
    }

    @Override
    public String toString() {
        return "PartitionSource[" + model + ", " + aggregation + ", " + context + "]";
    }
}
