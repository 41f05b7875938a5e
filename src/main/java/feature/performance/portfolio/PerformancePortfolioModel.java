package feature.performance.portfolio;

import jclient.ContractKey;

/**
 * The data of a performance page: the portfolio it shows, the benchmark it is compared with and
 * the loader that brings its prices. Prices are loaded while the model is started and active.
 */
public class PerformancePortfolioModel {
    private volatile PortfolioShortfall portfolio = PortfolioShortfall.EMPTY_SHORTFALL;
    private volatile PerformancePricingLoader loader;
    private volatile ContractKey benchmark = ContractKey.EMPTY;
    private volatile boolean started;
    private volatile boolean active;
    private final java.util.Map<jclient.Contract2, feature.performance.PerformanceRecord> records = new java.util.HashMap<>();
    private final java.util.Set<ContractKey> contracts = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final java.util.concurrent.atomic.AtomicInteger requestCounter = new java.util.concurrent.atomic.AtomicInteger();
    private volatile ContractKey selectedContract = ContractKey.EMPTY;

    /** Keeps the record of its contract, replacing the one before. */
    public void putRecord(feature.performance.PerformanceRecord record) {
        synchronized (records) { records.put(record.getContract(), record); }
    }

    /** The lock the records are read and written under. */
    static Object lock(PerformancePortfolioModel model) { return model.records; }
    static java.util.Map<jclient.Contract2, feature.performance.PerformanceRecord> records(PerformancePortfolioModel model) { return model.records; }

    public PortfolioShortfall getPortfolio() {
        return portfolio;
    }

    /** Shows another portfolio; its prices are loaded at once while the model runs. */
    public void setPortfolio(PortfolioShortfall portfolio) {
        this.portfolio = portfolio == null ? PortfolioShortfall.EMPTY_SHORTFALL : portfolio;
        loadIfRunning();
    }

    public void setLoader(PerformancePricingLoader loader) {
        this.loader = loader;
    }

    public PerformancePricingLoader getLoader() {
        return loader;
    }

    /** Starts the model: its prices are loaded once it is active. */
    public void start() {
        started = true;
        loadIfRunning();
    }

    /** Stops loading prices. */
    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** An active model loads prices; an inactive one (e.g. of a hidden page) waits. */
    public void setActive(boolean active) {
        boolean wasActive = this.active;
        this.active = active;
        if (active && !wasActive) {
            loadIfRunning();
        }
    }

    public boolean isActive() {
        return active;
    }

    /** The contract the portfolio is compared with; EMPTY when none. */
    public ContractKey getBenchmark() {
        return benchmark;
    }

    public void setBenchmark(ContractKey benchmark) {
        this.benchmark = benchmark == null ? ContractKey.EMPTY : benchmark;
    }

    /** The contract picked in the page; EMPTY when none. */
    public ContractKey getSelectedContract() {
        return selectedContract;
    }

    public void setSelectedContract(ContractKey contract) {
        this.selectedContract = contract == null ? ContractKey.EMPTY : contract;
    }

    /** The contracts whose prices are loaded, read-only. */
    public java.util.Set<ContractKey> getContracts() {
        return java.util.Collections.unmodifiableSet(contracts);
    }

    /** True while the model is started with a portfolio that holds positions. */
    public boolean isReady() {
        return started && !portfolio.isEmpty();
    }

    /** The shared contract set, for the pricing adapter to change. */
    static java.util.Set<ContractKey> contractSet(PerformancePortfolioModel model) {
        return model.contracts;
    }

    /** The id of the current price request. */
    static java.util.concurrent.atomic.AtomicInteger requestCounter(PerformancePortfolioModel model) {
        return model.requestCounter;
    }

    /** Starts a new price request for the current contracts; answers to older ones are stale. */
    static void refreshContracts(PerformancePortfolioModel model) {
        model.requestCounter.incrementAndGet();
        model.loadIfRunning();
    }

    /** Tells the listeners the portfolio's priced contracts changed. */
    static void notifyContractsChanged(PerformancePortfolioModel model) {
        model.fireEvent(PortfolioPerformanceEvent.Type.PORTFOLIO_READY);
    }

    private final java.util.List<holdingsExpiriesKey> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addListener(holdingsExpiriesKey listener) {
        listeners.add(listener);
    }

    public void removeListener(holdingsExpiriesKey listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of the event; a listener may remove itself while being told. */
    public void fireEvent(PerformanceEvent event) {
        for (holdingsExpiriesKey listener : listeners) {
            listener.onEvent(event);
        }
    }

    /** Tells every listener of an event of the given type from this model's portfolio. */
    public void fireEvent(PortfolioPerformanceEvent.Type type) {
        fireEvent(new PerformanceEvent(portfolio, type));
    }

    private void loadIfRunning() {
        PerformancePricingLoader l = loader;
        if (started && active && l != null) {
            l.run();
        }
    }
}
