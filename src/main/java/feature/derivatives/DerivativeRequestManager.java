/*
 * Runs the derivative lookups for one underlying, one column type at a time, and hands the
 * assembled results to the cache sink. addLeg or storeOptionInfo register a type in cacheStore and
 * collect its symbols and ";"-separated expiries; start, reached through complete, schedules
 * processPending on the engine executor. processPending starts the first type whose status is
 * INIT. Each result comes back through storeDerivatives, storeSortedOptions or storeError, which
 * mark the type completed and call refresh. refresh then publishes built data, publishes an error,
 * or returns to processPending for the next type. Nearly every step runs only when
 * DerivativeContract.getSharedStrings() is non-null, and these comments describe that path.
 */
package feature.derivatives;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.ContractRequest;
import jclient.PortfolioTableListener;

import jfix.ColumnFilter;
import jfix.DerivativeInstrument;
import jfix.ExpiryPair;
import jfix.ExpiryPair.ExpiryType;
import jfix.RequestBase;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

class DerivativeRequestManager
implements DerivativeSource {
    /**
     * Symbols per type. storeOptionInfo replaces a type's list and addLeg appends to it. The lists
     * go to storeRawDerivatives on success, and hasEntries tests whether this map is empty.
     */
    private final Map<ColumnFilter, List<String>> symbolLists = new ConcurrentHashMap<ColumnFilter, List<String>>();
    /**
     * Expiries per type, split on ";". They are passed to DerivativeTask2, and in
     * buildSortedOptions an entry whose expiry appears here is tagged NON_REGULAR.
     */
    private final Map<ColumnFilter, List<String>> expiryFilters = new ConcurrentHashMap<ColumnFilter, List<String>>();
    /**
     * Raw responses from the ContractRequest path, keyed by type, which refresh turns into sorted
     * sets.
     */
    private final Map<ColumnFilter, SecdefResponse> underlyingDerivatives = new ConcurrentHashMap<ColumnFilter, SecdefResponse>();
    /**
     * Package-visible so DerivativeResponseHandler can index FUTURE entries by id; getDerivative
     * reads it.
     */
    final Map<Integer, DerivativeCacheEntry> derivativesById = new ConcurrentHashMap<Integer, DerivativeCacheEntry>();
    /**
     * Set by start when the cache already holds data, or by refresh after a successful publish.
     */
    private final AtomicBoolean initialized = new AtomicBoolean();
    private final ContractSource underlyingSource;
    private final DerivativeDispatcher dispatcher;
    final DerivativeSink cacheStore;
    /**
     * Kept as one Runnable so start hands the executor the same task on every call.
     */
    private final Runnable refreshTask = this::retryPending;
    /**
     * Most recent message from storeError. refresh reports it, or "no derivatives returned" when
     * it is null.
     */
    private String lastError;
    /**
     * Sets delivered ready-made through storeSortedOptions. refresh merges them over the sets it
     * builds, so these win for the same type.
     */
    private final Map<ColumnFilter, SortedSet<DerivativeContract>> sortedOptionsByExpiry = new ConcurrentHashMap<ColumnFilter, SortedSet<DerivativeContract>>();

    public boolean isInitialized() {
        return this.initialized.get();
    }

    @Override
    public DerivativeCacheEntry getDerivative(int id) {
        return this.derivativesById.get(id);
    }

    /**
     * Replaces rather than extends the type's lists: expiries "A;B" become [A, B] and drop any
     * earlier entries. The type is registered even when symbols is null or expiries is empty.
     */
    public void storeOptionInfo(ColumnFilter ftype, List<String> symbols, String expiries) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        this.cacheStore.registerType(ftype);
        if (runStringArray != null && symbols != null) {
            this.symbolLists.put(ftype, new java.util.concurrent.CopyOnWriteArrayList<String>(symbols));
        }
        if (runStringArray != null && StringUtils.isNotEmpty(expiries)) {
            this.expiryFilters.put(ftype, new java.util.concurrent.CopyOnWriteArrayList<String>(java.util.Arrays.asList(StringUtils.split(expiries, ";"))));
        }
    }

    private static ClientContext getEngine() {
        return ClientContext.getInstance();
    }

    protected DerivativeRequestManager(DerivativeDispatcher dispatcher, ContractSource underlyingSource, DerivativeSink cache) {
        this.dispatcher = dispatcher;
        this.underlyingSource = underlyingSource;
        this.cacheStore = cache;
    }

    private void requestOptionParams(ColumnFilter ftype) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        // The type is marked as sent before either request path is taken.
        this.cacheStore.markRequestSent(ftype);
        // OPTION and FUTURE_OPTION go to the dispatcher with that type's expiry list, which is
        // null when none was stored. The result returns through storeSortedOptions or storeError
        // rather than through a ContractRequest.
        if (runStringArray != null && (ftype == ColumnFilter.OPTION || ftype == ColumnFilter.FUTURE_OPTION)) {
            this.dispatcher.submit(this.underlyingSource, new DerivativeTask2(this.underlyingSource, this, ftype, this.expiryFilters.get(ftype)));
            return;
        }
        ContractRequest request = null;
        if (ftype == ColumnFilter.OPTION) {
            StringUtils.logWarning("Using old style option request -- new option param query is not enabled, make sure this tool is properly setup to use caching framework");
        }
        // The underlying key is sent only for types whose usesUnderlyingKey is true and that are
        // not FUTURE; every other type sends an empty string.
        request = new ContractRequest(this.underlyingSource.getSymbol(), ftype.usesUnderlyingKey() && ftype != ColumnFilter.FUTURE ? this.underlyingSource.getUnderlyingKey() : "", ftype, 0);
        request.setExchange(this.underlyingSource.getExchange());
        // The answer arrives in DerivativeResponseHandler.process, which ends in storeDerivatives
        // for this type.
        DerivativeRequestManager.getEngine().sendRequest((RequestBase)request, null, (PortfolioTableListener)new DerivativeResponseHandler(this, ftype));
    }

    void start() {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        if (runStringArray != null) {
            // With cached data present, isInitialized reports true before any request finishes.
            if (this.cacheStore.hasCachedData()) {
                this.initialized.set(true);
            }
            // processPending runs on the executor, so start returns without waiting for any
            // request.
            DerivativeRequestManager.getEngine().getExecutor().execute(this.refreshTask);
        }
    }

    /**
     * Starts at most one request per call, for the first INIT entry, and then breaks. The next one
     * starts when that result's refresh(false) calls back here. With nothing INIT and nothing
     * pending, refresh(true) closes the cycle.
     */
    private void processPending() {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        boolean futures = false;
        for (Object object : this.cacheStore.statusEntries()) {
            Map.Entry entry = (Map.Entry)object;
            if (runStringArray == null) {
                return;
            }
            if (entry.getValue() == RequestStatus.INIT) {
                futures = true;
                // The entry is marked pending before the asynchronous request, so a later scan
                // skips it instead of sending it twice.
                this.cacheStore.markPending((ColumnFilter)entry.getKey());
                DerivativeRequestManager.getEngine().getExecutor().execute(() -> this.requestEntry(entry));
                break;
            }
        }
        if (futures) {
            return;
        }
        if (runStringArray != null && this.allSettled()) {
            this.refresh(true);
        }
    }

    /**
     * False while any type is still INIT or PENDING_REQUEST, and true otherwise, including when
     * there are no entries.
     */
    private boolean allSettled() {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        for (Object object : this.cacheStore.statusEntries()) {
            Map.Entry entry = (Map.Entry)object;
            if (entry.getValue() == RequestStatus.PENDING_REQUEST) {
                return false;
            }
            if (runStringArray != null && entry.getValue() == RequestStatus.INIT) {
                return false;
            }
            if (runStringArray == null) {
                return true;
            }
        }
        return true;
    }

    /**
     * Keeps the raw response for refresh to build from; refresh(false) may then start the next
     * type.
     */
    void storeDerivatives(SecdefResponse allDerivatives, ColumnFilter ftype) {
        this.underlyingDerivatives.put(ftype, allDerivatives);
        this.cacheStore.markCompleted(ftype);
        this.refresh(false);
    }

    protected void storeSortedOptions(SortedSet<DerivativeContract> sortedOptions, ColumnFilter ftype, String expiries) {
        this.cacheStore.markCompleted(ftype);
        // The expiries go into one value on cacheStore, not into a per-type slot.
        this.cacheStore.setExpiries(expiries);
        this.sortedOptionsByExpiry.put(ftype, sortedOptions);
        this.refresh(false);
    }

    /**
     * For each type with a response, keeps the entries whose expiry and maturity both pass filter,
     * tags each one REGULAR or NON_REGULAR, and collects them as DerivativeContract values in a
     * TreeSet. The set orders them by DerivativeContract's natural ordering and drops entries that
     * compare equal. A type whose response is null, or whose batch is empty, still maps to an
     * empty set.
     */
    public static Map<ColumnFilter, SortedSet<DerivativeContract>> buildSortedOptions(Map<ColumnFilter, SecdefResponse> derivatives, Map<ColumnFilter, List<String>> expiryFilters, OptionFilter filter) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        HashMap<ColumnFilter, SortedSet<DerivativeContract>> resultMap = new HashMap<ColumnFilter, SortedSet<DerivativeContract>>();
        for (ColumnFilter type : derivatives.keySet()) {
            ExpiryPair.ExpiryType expiryType;
            List<String> regularOptionExpiries = expiryFilters.get(type);
            SortedSet<DerivativeContract> optionPositions = new TreeSet<DerivativeContract>();
            SecdefResponse secdefResponse = derivatives.get(type);
            if (runStringArray != null && secdefResponse != null) {
                OrderBatch orderBatch = secdefResponse.getEntries();
                if (!orderBatch.isEmpty()) {
                    for (DerivativeCacheEntry cacheEntry : secdefResponse.getEntries()) {
                        if (!filter.accepts(cacheEntry.getExpiry())) {
                            continue;
                        }
                        if (!filter.accepts(cacheEntry.getMaturity())) {
                            continue;
                        }
                        // With expiries [X, Y] stored for the type, an entry expiring on X is
                        // NON_REGULAR and one expiring on Z is REGULAR. An empty expiry, or no
                        // list at all, gives REGULAR.
                        if (regularOptionExpiries != null) {
                            boolean bl = StringUtils.isEmpty(cacheEntry.getExpiry());
                            if (bl) {
                                expiryType = ExpiryPair.ExpiryType.REGULAR;
                            } else {
                                bl = regularOptionExpiries.contains(cacheEntry.getExpiry());
                                expiryType = bl ? ExpiryPair.ExpiryType.NON_REGULAR : ExpiryPair.ExpiryType.REGULAR;
                            }
                        } else {
                            expiryType = ExpiryPair.ExpiryType.REGULAR;
                        }
                        ExpiryPair.ExpiryType expiryType2 = expiryType;
                        DerivativeContract derivativeContract = new DerivativeContract(cacheEntry, expiryType2, cacheEntry.getContractInfo(), true);
                        optionPositions.add(derivativeContract);
                    }
                }
                resultMap.put(type, optionPositions);
            } else if (runStringArray != null) {
                resultMap.put(type, optionPositions);
            }
            if (runStringArray == null) break;
        }
        return resultMap;
    }

    public static Map<ColumnFilter, SortedSet<DerivativeContract>> buildSortedOptionsDefault(Map<ColumnFilter, SecdefResponse> derivatives, Map<ColumnFilter, List<String>> expiryFilters) {
        return DerivativeRequestManager.buildSortedOptions(derivatives, expiryFilters, OptionFilter.DEFAULT);
    }

    /**
     * force is true only when processPending finds nothing left to start. In that case every type
     * is marked completed, so dataReady becomes true.
     */
    private void refresh(boolean force) {
        String[] runStringArray = DerivativeContract.getSharedStrings();
        boolean dataReady = force;
        if (runStringArray != null) {
            if (dataReady) {
                this.cacheStore.markAllCompleted();
            }
            dataReady = this.cacheStore.allCompleted();
        }
        ColumnFilter ftype = this.underlyingSource.getDerivativeType();
        // Because && binds before ||, a type counts as loaded when it has a delivered sorted set
        // or cacheStore reports it loaded.
        boolean futuresReady = runStringArray != null && this.sortedOptionsByExpiry.get(ftype) != null || this.cacheStore.isLoaded(ftype);
        boolean optionsReady = runStringArray != null && this.sortedOptionsByExpiry.get(ColumnFilter.FUTURE_OPTION) != null || this.cacheStore.isLoaded(ColumnFilter.FUTURE_OPTION);
        // a type counts as done when its data is present or it is not among the failed types
        if (runStringArray != null && dataReady && (futuresReady || !this.cacheStore.failedTypes().contains(ftype)) && (optionsReady || !this.cacheStore.failedTypes().contains(ColumnFilter.FUTURE_OPTION))) {
            // Built sets for types answered by ContractRequest. putAll then overlays the delivered
            // sets, so a type present in both keeps its delivered set.
            Map<ColumnFilter, SortedSet<DerivativeContract>> sortedOptions = DerivativeRequestManager.buildSortedOptionsDefault(this.underlyingDerivatives, this.expiryFilters);
            if (this.sortedOptionsByExpiry != null) {
                sortedOptions.putAll(this.sortedOptionsByExpiry);
            }
            this.cacheStore.storeRawDerivatives(this.underlyingDerivatives, this.symbolLists);
            this.cacheStore.storeSortedOptions(sortedOptions);
            this.initialized.set(true);
            this.publishUpdate();
            return;
        }
        // Everything is complete, but a needed type failed without data, so an error is published
        // instead of data.
        if (runStringArray != null && dataReady) {
            this.cacheStore.setError(this.lastError != null ? this.lastError : "no derivatives returned");
            this.publishUpdate();
            return;
        }
        // The forced call does not go back to processPending, which ends the processPending and
        // refresh(true) cycle.
        if (!force) {
            this.processPending();
        }
    }

    private void publishUpdate() {
        this.cacheStore.publish();
    }

    /**
     * A failure still counts as completion, so the chain of requests continues; the message is
     * kept for refresh's error report.
     */
    protected void storeError(String error, ColumnFilter type) {
        this.cacheStore.markCompleted(type);
        this.lastError = error;
        this.refresh(false);
    }

    public void forwardResult(ColumnFilter ftype, DerivativeInstrument instrument) {
        this.cacheStore.addInstrument(ftype, instrument);
    }

    public boolean isDataReady() {
        return this.cacheStore.isReady();
    }

    private void requestEntry(Map.Entry<ColumnFilter, RequestStatus> entry) {
        this.requestOptionParams(entry.getKey());
    }

    private void retryPending() {
        this.processPending();
    }

    /**
     * Adds a leg of the underlying's chain: its key joins the symbols of the type, and a leg
     * detail (expiries separated by ";") joins the type's expiries. The type is registered.
     */
    public void addLeg(ColumnFilter ftype, String key, String detail) {
        this.cacheStore.registerType(ftype);
        // computeIfAbsent creates each type's list once. Later legs append, and duplicate keys or
        // expiries are kept.
        if (StringUtils.isNotEmpty(key)) {
            this.symbolLists.computeIfAbsent(ftype, t -> new java.util.concurrent.CopyOnWriteArrayList<String>()).add(key);
        }
        if (StringUtils.isNotEmpty(detail)) {
            this.expiryFilters.computeIfAbsent(ftype, t -> new java.util.concurrent.CopyOnWriteArrayList<String>())
                .addAll(java.util.Arrays.asList(StringUtils.split(detail, ";")));
        }
    }

    /** The legs of a contract are all added: the requests of the registered types start. */
    public void complete() {
        start();
    }

    /** Whether any leg was added. */
    public boolean hasEntries() {
        // Only symbols count: legs added with an empty key but a detail leave this false.
        return !this.symbolLists.isEmpty();
    }
}
