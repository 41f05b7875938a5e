/*
 * Loads historical option chains per expiry date and turns them into the selection index of its
 * base class. setDates filters the dates, and loadChains sends one ChainQueryService request for
 * each date that is neither cached nor in flight. onChains or onChainsFailed store each result and
 * schedule a rebuild. The DelayedTask then runs rebuildIndex, which groups the cached chains by
 * trading class and multiplier, finds expiry and multiplier pairs claimed by two trading classes,
 * and hands everything to applyResult with the series under Boolean.FALSE. hasAllData reports
 * whether every requested date has an entry.
 */
package app.utils;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.Lists;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Progress;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.ia.HistoricalOptionChain.OptionChainMetaData;

import feature.volatilitylab.base.CustomDate;

import ia.AppContext;
import ia.ChainQueryService;
import ia.HistoricalChainQuery;
import ia.altatec.AltaTecDefaults;
import altatec.chart.ChartModel;
import altatec.chart.ChartSeries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jclient.Contract2;

import belvalio.SingleSelectionSetting;

import twslaunch.jutils.thread.DelayedTask;

class OptionChainLoader extends DerivativeCacheBase {
    /**
     * Delay given to the DelayedTask that runs rebuildIndex, so chain results arriving together
     * can be indexed by one later rebuild rather than once each.
     */
    private static final int REFRESH_INTERVAL_MS = 250;

    /**
     * A date has an entry once its query answered or failed; an empty list marks a failure, and
     * key presence is what loadChains and isMissing treat as loaded.
     */
    private final Map<CustomDate, List<OptionChainMetaData>> chainsByDate = Maps.newConcurrentHashMap();

    /**
     * Replaced as a whole list and read once into a local by rebuildIndex; it starts empty, so
     * hasAllData is true before the first setDates.
     */
    private volatile List<CustomDate> requestedDates = Collections.emptyList();

    /**
     * Dates with a query already sent; entries are only ever added, so this loader requests each
     * date at most once.
     */
    private Set<CustomDate> pendingDates = new HashSet<>();

    private final DelayedTask refreshTimer;

    private final ContractID contractId;

    private final Contract2 client;

    private final ChartModel owner;

    private String symbol;

    OptionChainLoader(final ContractID contractId, final Contract2 client, final Collector destroyables, final ChartModel owner, final String symbol, final Consumer<Set<Double>> setStrikes, final Consumer<SingleSelectionSetting> setExpiry, final Consumer<SingleSelectionSetting> setRight, final Consumer<SingleSelectionSetting> setExSt, final Consumer<Map<Boolean, Set<ChartSeries>>> setSeries) {
        super(destroyables, setStrikes, setExpiry, setRight, setExSt, setSeries);
        this.refreshTimer = DelayedTask.create(REFRESH_INTERVAL_MS, this::rebuildIndex);
        this.contractId = contractId;
        this.client = client;
        this.owner = owner;
        this.symbol = symbol;
        resetSymbol(symbol);
    }

    /** A loader whose results also refresh the given group */
    OptionChainLoader(final DerivativeCacheBase parent, final ContractID contractId, final Contract2 client, final Collector destroyables, final ChartModel owner, final String symbol, final Consumer<Set<Double>> setStrikes, final Consumer<SingleSelectionSetting> setExpiry, final Consumer<SingleSelectionSetting> setRight, final Consumer<SingleSelectionSetting> setExSt, final Consumer<Map<Boolean, Set<ChartSeries>>> setSeries) {
        this(contractId, client, destroyables, owner, symbol, setStrikes, setExpiry, setRight, setExSt, setSeries);
        // Assigned only after the delegated constructor, including its resetSymbol call, has
        // finished.
        this.parent = parent;
    }

    @Override
    public void onSymbolChanged(final String newSymbol) {
        // Cached chains are keyed by date, not symbol, so a symbol change only reindexes them with
        // the new exchange filter and sends no new queries.
        this.resetSymbol(newSymbol);
        this.scheduleRefresh();
    }

    @Override
    public List<OptionChainMetaData> getChain(final CustomDate expiry) {
        return Lists.notNull(this.chainsByDate.get(expiry));
    }

    public void setDates(final List<CustomDate> dates) {
        final List<CustomDate> realDates = AltaTecDefaults.filterValidDates(dates);
        // Equality depends on list order: the same dates reordered count as a change, yet
        // loadChains then skips each of them as cached or pending and only schedules a rebuild.
        if (this.requestedDates.equals(realDates)) {
            return;
        }
        this.requestedDates = realDates;
        this.loadChains(realDates);
    }

    private void loadChains(final List<CustomDate> dates) {
        for (final CustomDate date : dates) {
            // A date is skipped when already cached or already requested, so overlapping
            // selections never send a second query for it.
            if (this.chainsByDate.containsKey(date)) {
                continue;
            }
            if (this.pendingDates.contains(date)) {
                continue;
            }
            this.pendingDates.add(date);
            final ChainQueryService srv = AppContext.get().getChainQueryService();
            final Progress pm = new Progress("HistOptChainSel-" + this.symbol + "-" + date.toString(), this.owner).start();
            // The progress tracker and the request handle are both handed to destroyables, tying
            // their lifetime to this loader.
            this.destroyables.add(pm);
            final ClearingHandler handler = new ClearingHandler(this, date, pm);
            this.destroyables.add(srv.request(new HistoricalChainQuery(this.contractId, date), handler));
        }
        // Scheduled even when no query was sent, so a new list made only of cached dates is still
        // reindexed.
        this.scheduleRefresh();
    }

    /** Stores the chains of a date and rebuilds the index */
    void onChains(final CustomDate date, final List<OptionChainMetaData> chains) {
        this.chainsByDate.put(date, chains);
        this.scheduleRefresh();
    }

    /** A failed date counts as a date without chains */
    void onChainsFailed(final CustomDate date) {
        this.onChains(date, Collections.emptyList());
    }

    private void scheduleRefresh() {
        if (this.destroyables.isDestroyed()) {
            return;
        }
        final String sym = this.getSymbol();
        if (sym == null) {
            return;
        }
        // With no requested dates the empty result is published at once, bypassing the timer,
        // because rebuildIndex returns without publishing on an empty list.
        if (this.requestedDates.isEmpty()) {
            this.applyResult(null, sym, Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptyMap(), Collections.emptySet(), false, null, null, false, null);
            return;
        }
        this.refreshTimer.schedule();
    }

    private void rebuildIndex() {
        final List<CustomDate> dates = this.requestedDates;
        // These checks repeat those in scheduleRefresh because this runs later from the timer,
        // when the loader may already be destroyed or have no symbol.
        if (this.destroyables.isDestroyed()) {
            return;
        }
        if (dates == null || dates.isEmpty()) {
            return;
        }
        final String exchange = this.getSymbol();
        if (exchange == null) {
            return;
        }
        // keyToTradingClass maps each expiry and multiplier pair to the last trading class seen
        // for it; the two nested maps go from trading class or multiplier to expiry, with empty
        // strike sets; allSeries is a TreeSet, so series comparing equal collapse into one.
        final Map<ChainKey, String> keyToTradingClass = new HashMap<>();
        final Collection<ChainKey> conflictingKeys = new HashSet<>();
        final Map<String, Map<String, NavigableSet<Double>>> byTradingClass = new HashMap<>();
        final Map<String, Map<String, NavigableSet<Double>>> byMultiplier = new HashMap<>();
        final Set<ChartSeries> allSeries = new TreeSet<>();
        // SMART or a wildcard keeps chains from every exchange; any other value keeps a chain only
        // when its exchange contains that value.
        final boolean isMetaExchange = "SMART".equals(exchange) || OptionChainModel.isWildcard(exchange);
        // Stays true only when no requested date has an entry yet; failed dates hold empty lists
        // and count as data, so an all-failed selection still publishes an empty index.
        boolean noData = true;
        for (final CustomDate date : dates) {
            final List<OptionChainMetaData> chains = this.chainsByDate.get(date);
            // Dates still loading are skipped, so partial results are published while other
            // queries run.
            if (chains == null) {
                continue;
            }
            noData = false;
            for (final OptionChainMetaData chain : chains) {
                if (!isMetaExchange && !chain.getExchange().contains(exchange)) {
                    continue;
                }
                final ChartSeries series = new ChartSeries(this.client, chain, true, false);
                allSeries.add(series);
                final String lastTradingDay = chain.getLastTradingDay().toYYYYMMDD();
                final String tradingClass = series.getTradingClass();
                byTradingClass.computeIfAbsent(tradingClass, mapFactory).put(lastTradingDay, Collections.emptyNavigableSet());
                for (final String multiplier : series.getMultipliers()) {
                    final ChainKey key = new ChainKey(lastTradingDay, multiplier);
                    // For example, one expiry with multiplier 100 seen first under trading class X
                    // and then under Y returns X here, which differs from Y, so the key lands in
                    // conflictingKeys while the map keeps Y.
                    final String previous = keyToTradingClass.put(key, tradingClass);
                    // the same expiry and multiplier already belongs to another trading class
                    if (previous != null && !previous.equals(tradingClass)) {
                        conflictingKeys.add(key);
                    }
                    byMultiplier.computeIfAbsent(multiplier, mapFactory).put(lastTradingDay, Collections.emptyNavigableSet());
                }
            }
        }
        // Returning without applyResult leaves the previously published index in place.
        if (noData) {
            return;
        }
        final boolean tradingClassesValid = this.checkKeys(byTradingClass);
        final boolean multipliersValid = this.checkKeys(byMultiplier);
        final boolean combined = this.combineResults(byTradingClass, byMultiplier, tradingClassesValid, multipliersValid);
        // needsMerge follows tradingClassesValid when combineResults returns true and
        // multipliersValid otherwise; its negation is also passed to applyResult.
        final boolean needsMerge = combined ? tradingClassesValid : multipliersValid;
        if (needsMerge) {
            this.mergeKeys(allSeries, conflictingKeys, keyToTradingClass);
        }
        if (this.extraSeries != null) {
            this.removeDuplicateKeys(allSeries);
        }
        // Series go under Boolean.FALSE, the same flag OptionChainComposite passes to getSeries
        // for its historical side.
        this.applyResult(null, exchange, keyToTradingClass, byTradingClass, byMultiplier, Collections.emptyMap(), Collections.emptySet(), combined, null, null, !needsMerge, Collections.singletonMap(Boolean.FALSE, allSeries));
    }

    /**
     * Groups series by symbol, trading class and multiplier text, then, in each group of two or
     * more, compares every candidate with the series kept so far. A candidate whose exchanges all
     * lie in a kept series is dropped; a kept series whose exchanges all lie in the candidate is
     * dropped and replaced by it. For example, kept {A,B} with candidate {A} drops the candidate,
     * and kept {A} with candidate {A,B} swaps them. Equal sets drop the candidate, since that test
     * comes first.
     */
    protected void removeDuplicateKeys(final Set<ChartSeries> allSeries) {
        final Map<String, Map<String, Map<String, List<ChartSeries>>>> grouped = allSeries.stream().collect(Collectors.groupingBy(ChartSeries::getSymbol, Collectors.groupingBy(ChartSeries::getTradingClass, Collectors.groupingBy(OptionChainLoader::multipliersKey))));
        final Set<ChartSeries> remove = new HashSet<>();
        final Map<String, Set<Double>> mayAdd = new HashMap<>();
        for (final Map<String, Map<String, List<ChartSeries>>> byTradingClass : grouped.values()) {
            for (final Map<String, List<ChartSeries>> byMultipliers : byTradingClass.values()) {
                for (final List<ChartSeries> series : byMultipliers.values()) {
                    if (series.size() < 2) {
                        continue;
                    }
                    // drop series whose exchanges are all covered by another series of the same group
                    final Map<String, ChartSeries> seen = Maps.newHashMap(series.size());
                    for (final ChartSeries candidate : series) {
                        if (seen.isEmpty()) {
                            seen.put(candidate.getExchanges().toString(), candidate);
                            continue;
                        }
                        String removeKey = null;
                        ChartSeries keep = null;
                        // Only the first kept series that covers or is covered by the candidate is
                        // acted on, because both branches break.
                        for (final String otherKey : seen.keySet()) {
                            final ChartSeries existing = seen.get(otherKey);
                            if (existing.getExchanges().containsAll(candidate.getExchanges())) {
                                remove.add(candidate);
                                keep = null;
                                LogWriter.Warn(this, "Removing option key cause found one that contains all its exchanges (removed, caused by key)", candidate, existing);
                                break;
                            }
                            if (candidate.getExchanges().containsAll(existing.getExchanges())) {
                                remove.add(existing);
                                removeKey = existing.getExchanges().toString();
                                keep = candidate;
                                LogWriter.Warn(this, "Removing option key cause found one that contains all its exchanges (removed, caused by key)", existing, candidate);
                                break;
                            }
                            keep = candidate;
                        }
                        // seen is changed only after the keySet loop ends, as putting or removing
                        // during that iteration would throw ConcurrentModificationException.
                        if (keep != null) {
                            seen.put(candidate.getExchanges().toString(), candidate);
                        }
                        if (removeKey != null) {
                            seen.remove(removeKey);
                        }
                    }
                }
            }
        }

        if (!remove.isEmpty()) {
            LogWriter.Warn(this, "Found OptionChainMetaDatas that have exchanges that were merged! Keys that got merged: ", remove);
            allSeries.removeAll(remove);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cancelling the timer stops any queued rebuildIndex; clearing the cache makes hasAllData
        // false for any dates still requested.
        this.refreshTimer.cancel();
        this.chainsByDate.clear();
    }

    @Override
    boolean hasAllData() {
        // True for an empty request list; a failed date counts as present because onChainsFailed
        // stores an empty list.
        return !this.requestedDates.stream().anyMatch(this::isMissing);
    }

    @Override
    public String toString() {
        return this.getClass().getName() + "[" + this.symbol + "]";
    }

    private boolean isMissing(final CustomDate date) {
        return !this.chainsByDate.containsKey(date);
    }

    private static String multipliersKey(final ChartSeries opt) {
        // Series share a group only when their multiplier collections print the same text.
        return opt.getMultipliers().toString();
    }
}
