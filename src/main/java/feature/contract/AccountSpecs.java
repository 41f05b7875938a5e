package feature.contract;

import feature.rss.newswire.AwayConnectionListener;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import jclient.ComboListener;
import jclient.Contract2;
import jclient.IObservedEcClient;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the contracts that the windows of each client type (monitor, portfolio, scanner) observe
 * and hands their union to one listener, such as the news feed, whenever it changes. Fast
 * refreshes collect the contracts at once; slow refreshes (which also add the underlyings) run on
 * a worker thread, and a newer slow refresh cancels the one still pending.
 */
public class AccountSpecs {
    private static final Logger LOG = LogManager.getLogger(AccountSpecs.class);

    private final String name;
    private final ContractsListener listener;
    private final Map<IObservedEcClient.ClientType, Map<Contract2, AwayConnectionListener>> contractMaps =
            new EnumMap<>(IObservedEcClient.ClientType.class);
    private final Set<IObservedEcClient.ClientType> activeTypes = ConcurrentHashMap.newKeySet();
    private final Map<IObservedEcClient.ClientType, Supplier<Contract2[]>> providers = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ContractManager");
        t.setDaemon(true);
        return t;
    });
    private final ContractListener contractListener = new ContractListener(this);
    private final PortfolioChangeListener portfolioListener = new PortfolioChangeListener(this);

    private volatile Set<Contract2> lastContracts = Collections.emptySet();
    private volatile ContractChangeSource lastSource;
    private CancellableTask pendingTask;

    /**
     * @param name the name the manager logs under
     * @param listener told of the union of observed contracts
     */
    public AccountSpecs(String name, ContractsListener listener) {
        this.name = name;
        this.listener = listener;
        for (IObservedEcClient.ClientType type : IObservedEcClient.ClientType.values()) {
            contractMaps.put(type, new ConcurrentHashMap<>());
        }
    }

    /** The listener to register with the observed windows, told of each added or removed contract. */
    public ComboListener getContractListener() {
        return contractListener;
    }

    /** The listener to register with the portfolio model, refreshing the portfolio contracts. */
    public ChangeListener getPortfolioListener() {
        return portfolioListener;
    }

    /** Sets where the contracts of a client type are read from when that type is updated. */
    public void setProvider(IObservedEcClient.ClientType type, Supplier<Contract2[]> provider) {
        providers.put(type, provider);
    }

    /** Turns the observing of a client type on or off; turning it on reads its contracts. */
    public void setActive(IObservedEcClient.ClientType type, boolean active) {
        if (active ? activeTypes.add(type) : activeTypes.remove(type)) {
            if (active) {
                update(type);
            } else {
                getContractMap(type).clear();
                refreshContracts(this, lastSource, true, true, false);
            }
        }
    }

    public boolean isActive(IObservedEcClient.ClientType type) {
        return activeTypes.contains(type);
    }

    /**
     * Registers refresh listeners on the source: a fast refresh without the underlyings, or a
     * slow one with them.
     */
    public void attach(ContractChangeSource source, boolean slow, boolean enrich) {
        ObservedContractsListener refresh;
        if (slow) {
            refresh = new SlowRefreshListener(this);
        } else if (enrich) {
            refresh = new FastRefreshListener(this);
        } else {
            refresh = new FastRefreshNoEnrichListener(this);
        }
        source.addListener(refresh);
    }

    /** The contracts of a client type, each with the listener kept for it. */
    Map<Contract2, AwayConnectionListener> getContractMap(IObservedEcClient.ClientType type) {
        return contractMaps.get(type);
    }

    void onContractAdded(IObservedEcClient.ClientType type) {
        debug("Contract added for " + type);
        refreshContracts(this, lastSource, true, true, false);
    }

    /** Reads the contracts of the client type again from its provider, on the worker thread. */
    void update(IObservedEcClient.ClientType type) {
        Supplier<Contract2[]> provider = providers.get(type);
        if (provider == null || !isActive(type)) {
            return;
        }
        ContractArrayListener callback = new ContractArrayListener(this, type);
        worker.execute(() -> {
            Contract2[] contracts = provider.get();
            if (contracts != null) {
                callback.onContracts(contracts);
            }
        });
    }

    void log(String... parts) {
        LOG.info(name + ": " + String.join(" ", parts));
    }

    void debug(String text) {
        LOG.debug(name + ": " + text);
    }

    /** The contracts of all active client types, with their underlyings when enrich is set. */
    private Set<Contract2> collect(boolean enrich, CancellableTask task) {
        Set<Contract2> contracts = new LinkedHashSet<>();
        for (IObservedEcClient.ClientType type : activeTypes) {
            contracts.addAll(getContractMap(type).keySet());
        }
        if (enrich) {
            for (Contract2 c : new HashSet<>(contracts)) {
                if (task != null && task.isCancelled()) {
                    break;
                }
                Contract2 underlying = c.getUnderlying();
                while (!Contract2.isEmpty(underlying) && contracts.add(underlying)) {
                    underlying = underlying.getUnderlying();
                }
            }
        }
        return contracts;
    }

    private synchronized void schedule(ContractChangeSource source) {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
        lastSource = source;
        pendingTask = new CancellableTask(new SlowTaskHandler(this));
        worker.execute(pendingTask);
    }

    /** Replaces the contracts of a client type with the ones its provider returned. */
    static void onContracts(AccountSpecs manager, Contract2[] contracts, IObservedEcClient.ClientType type) {
        Map<Contract2, AwayConnectionListener> map = manager.getContractMap(type);
        Set<Contract2> incoming = new HashSet<>();
        for (Contract2 c : contracts) {
            if (!Contract2.isEmpty(c)) {
                incoming.add(c);
                map.computeIfAbsent(c, AwayConnectionListener::new);
            }
        }
        map.keySet().retainAll(incoming);
        manager.log("Received", String.valueOf(incoming.size()), "contracts for", type.name());
        refreshContracts(manager, manager.lastSource, false, false, true);
    }

    static void onContractRemoved(AccountSpecs manager) {
        manager.debug("Contract removed");
        refreshContracts(manager, manager.lastSource, true, true, false);
    }

    /**
     * Collects the observed contracts and hands them on.
     *
     * @param now collect on the calling thread; otherwise a slow task on the worker does it
     * @param onUiThread hand the result on through the event thread
     * @param enrich add the underlyings of the contracts
     */
    static void refreshContracts(AccountSpecs manager, ContractChangeSource source, boolean now, boolean onUiThread,
            boolean enrich) {
        if (!now) {
            manager.schedule(source);
            return;
        }
        manager.lastSource = source;
        Runnable update = new ContractSetUpdater(manager, manager.collect(enrich, null));
        if (onUiThread && !SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(update);
        } else {
            update.run();
        }
    }

    /** The slow refresh on the worker: the flags mean the same as for refreshContracts. */
    static void runTask(AccountSpecs manager, CancellableTask task, boolean now, boolean onUiThread, boolean enrich) {
        if (task.isCancelled()) {
            return;
        }
        Set<Contract2> contracts = manager.collect(enrich, task);
        if (task.isCancelled() || !now) {
            return;
        }
        Runnable update = new ContractSetUpdater(manager, contracts);
        if (onUiThread) {
            SwingUtilities.invokeLater(update);
        } else {
            update.run();
        }
    }

    /** Keeps the set and updates the listener when it differs from the last one handed on. */
    static void updateContracts(AccountSpecs manager, Set contracts) {
        @SuppressWarnings("unchecked")
        Set<Contract2> set = (Set<Contract2>) contracts;
        if (set.equals(manager.lastContracts)) {
            manager.debug("Contracts unchanged, " + set.size() + " contracts");
            return;
        }
        manager.lastContracts = Collections.unmodifiableSet(new LinkedHashSet<>(set));
        new ContractsUiUpdater(manager, manager.lastSource, manager.lastContracts).run();
    }

    static void updateUi(AccountSpecs manager, Set contracts) {
        @SuppressWarnings("unchecked")
        Set<Contract2> set = (Set<Contract2>) contracts;
        manager.listener.onContracts(set);
    }

    static String listenerName(AccountSpecs manager) {
        return manager.listener.getClass().getName();
    }
}
