/*
 * Drives one option volatility series on a chart. It resolves the option chain for the series'
 * expiry, keeps the resolved contracts and a reference contract, and keeps close, price-scan,
 * debug, historical and today/mid volatility subscriptions in step with the selected price choices
 * and strike ranges. Panel events arrive through onEvent, which clears stale data, resolves the
 * chain again, or calls refreshLive and updateCloseCurveSubscriptions. Those two methods split the
 * contracts with the strike filter of todayStrikes or closeStrikes, feed the included contracts to
 * each SubscriptionSlot and clear the stored values of excluded ones in the VolatilityDataStore.
 * In historical mode the converter and the live slots are null, and only history requests are
 * made. Several methods require the Swing event dispatch thread.
 */
package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Destroyables.Collector;
import com.ib.jolt.util.Destroyables.CollectorView;
import com.ib.jolt.util.Enums;
import com.ib.jolt.util.IndexedMap;
import com.ib.jolt.util.data.Tuple3;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.ModelVolatility.VolCurveType;
import com.ib.nia.model.data.ModelVolatility.VolPriceType;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.odm.ia.HistVolCurve.Source;

import feature.derivatives.ExpiryRange;
import feature.derivatives.Limits;
import feature.volatilitylab.base.ArCustomDay;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.base.ExchangeSelectionSetting.Events;

import ia.AppContext;
import ia.altatec.ColumnPathPropertyHandler;
import ia.altatec.Constants.PriceType;
import ia.altatec.NonLiveChartData;
import ia.altatec.StrikeSetting;
import ia.altatec.VolPriceChoice;
import ia.altatec.VolPriceChoiceSelection;
import ia.altatec.mode.ModeChangeEvent;
import ia.altatec.model.HistoricalOptionData;
import ia.altatec.model.AltaTecPanel;
import ia.termstruct.TermStructSelectable;
import app.utils.OptionChainModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ContextLogger;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jclient.InstrumentState;
import jclient.Record.PriceUsage;
import jclient.record.RecordHandle;
import jclient.record.SaveTargetsButton;
import jclient.record.Subscribable;

import jfix.ConidExchangePair;
import jfix.OptionExerciseStyle;
import jfix.OptionRight;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import nia.ChainRequest;
import nia.ChainResolver;
import nia.LiveFeeds;
import nia.LiveSubscription;
import nia.Subscription;
import nia.VolatilityFeeds;

import twslaunch.jutils.EdtExecutor;
import twslaunch.jutils.ThreadChecks;

/**
 * Each instance serves one ChartSeries. It listens to panel events, can be subscribed and
 * unsubscribed as a group, and is torn down through destroy.
 */
final class OptionVolatilityChart
        implements WintabEventListener, Subscribable, Destroyable {
    private final AltaTecPanel model;
    private final HistoricalOptionData historicalData;
    /**
     * Resolved option contracts of the chain. The copy-on-write set lets the streams here iterate
     * a snapshot while collaborators modify the set through getContracts. The selectors only
     * receive an unmodifiable view of it.
     */
    private final Set<Contract2> contracts = new CopyOnWriteArraySet<>();
    private final ChartSeries series;
    private final String name;
    private final VolatilityDataStore dataStore;
    private final CollectorView collector;
    /**
     * Identity key under which the pending chain resolution is stored in the collector, so a new
     * selection can remove it before resolving again.
     */
    private final Object resolveKey = new Object();
    private final ChartModel chartModel;
    private final VolPriceChoiceSelection priceChoices = new VolPriceChoiceSelection();
    private final StrikeSetting strikeSetting = new StrikeSetting();
    /**
     * The converter and the today, close, price-scan and historical slots are null in historical
     * mode. The debug slot is null whenever DEBUG_IV is not allowed, in either mode.
     */
    private final Converter converter;
    private final SubscriptionSlot<Subscription> todaySubscriptions;
    private final SubscriptionSlot<Subscription> closeSubscriptions;
    private final SubscriptionSlot<VolatilitySubscriber> priceScanSubscriptions;
    private final SubscriptionSlot<LiveSubscription> debugSubscriptions;
    private final EdtTask<OptionSeriesKey, HistoricalMidpointIvSubscriber> historicalSubscriptions;
    private final ContextLogger logger = new ContextLogger(OptionVolatilityChart.class);
    /**
     * Read and written through the static accessors. On a selection change it is destroyed and set
     * to null; destroy() destroys it but leaves the reference in place.
     */
    private Collector pendingCollector = null;
    private final StrikeSelector todayStrikes;
    private final StrikeSelector closeStrikes;
    private final boolean historical;
    /**
     * Last seen selection tuple. It is null until the first default selection event, which
     * therefore always counts as a change.
     */
    private volatile Tuple3<String, String, OptionExerciseStyle> contractKey = null;
    /**
     * Stays Contract2.EMPTY until setReferenceContract stores one. While it is empty, refreshLive
     * and updateHistorical do nothing.
     */
    private volatile Contract2 referenceContract = Contract2.EMPTY;
    /**
     * Readiness-and-activity state from the previous event, compared in onEvent to detect
     * transitions.
     */
    private volatile boolean active = false;

    public OptionVolatilityChart(AltaTecPanel model, HistoricalOptionData historicalData, ChartSeries series,
            VolatilityDataStore dataStore, ChartModel chartModel, CollectorView collector, boolean historical,
            Expiry expiry) {
        this.model = model;
        this.historicalData = historicalData;
        this.dataStore = dataStore;
        this.chartModel = chartModel;
        this.collector = collector;
        this.series = series;
        // The identity hash keeps the names of two charts on the same contract and series
        // distinct, e.g. "123/<series>@<hex>" for conid 123.
        String id = series.getContract().getConid() + "/" + this.series.toString() + "@"
                + Integer.toHexString(hashCode());
        this.name = historical ? "histoptdata/" + id : "optdata/" + id;
        this.historical = historical;
        // Both selectors share one unmodifiable view of contracts, one contract supplier, one
        // filter and one strike setting supplier. They differ only in name, date and change
        // callback: the today range calls onTodayStrikesChanged and the close range calls
        // updateCloseCurveSubscriptions.
        Set<Contract2> contractView = Collections.unmodifiableSet(contracts);
        Supplier<Contract2> contractSupplier = () -> contractOf(series);
        Predicate<Contract2> contractFilter = this::acceptsContract;
        Supplier<StrikeSetting> strikeSettingSupplier = this::getStrikeSetting;
        this.todayStrikes = new StrikeSelector("todayStrikeRange/" + id, CustomDate.TODAY, contractSupplier, expiry,
                strikeSettingSupplier, this.collector, contractView, contractFilter, this::onTodayStrikesChanged);
        this.closeStrikes = new StrikeSelector("closeStrikeRange/" + id, CustomDate.CLOSE, contractSupplier, expiry,
                strikeSettingSupplier, this.collector, contractView, contractFilter,
                this::updateCloseCurveSubscriptions);
        // Starts from the panel's current price choices and strike setting rather than from
        // defaults.
        this.priceChoices.clear();
        this.priceChoices.copyFrom(model.getContent().getVolTypes());
        this.strikeSetting.reset();
        this.strikeSetting.copyFrom(model.getContent().getStrikeSetting());
        LogWriter.Debug(this, "create");
        // Live-only collaborators stay null for historical charts, so every use of them must sit
        // behind a historical check or a null check.
        this.converter = historical ? null
                : new Converter(this.historicalData, this.dataStore, this.chartModel, this.series, expiry);
        this.todaySubscriptions = historical ? null : new SubscriptionSlot<>(this::createTodaySubscription);
        this.closeSubscriptions = historical ? null : new SubscriptionSlot<>(this::createCloseSubscription);
        this.priceScanSubscriptions = historical ? null : new SubscriptionSlot<>(this::createPriceScanSubscriber);
        this.historicalSubscriptions = this.historical ? null : new EdtTask<>(this::createHistoricalSubscriber);
        // Depends only on DEBUG_IV being allowed, so this slot may exist even on a historical
        // chart.
        this.debugSubscriptions = VolPriceChoice.DEBUG_IV.isAllowed()
                ? new SubscriptionSlot<>(this::createDebugSubscription)
                : null;
        // The selectors must exist before subscribeSpot seeds their spots. The panel listener is
        // added last, after resolution has started.
        subscribeSpot();
        resolveOptions();
        this.model.addModelListener(this);
    }

    private Consumer<Volatility> createVolatilityObserver(Contract2 contract, CustomDate date) {
        // The observer is also added to chartModel with the argument 2. It is returned as the
        // consumer that the feed writes into.
        RepositoryObserver observer = new RepositoryObserver(this, date, contract);
        chartModel.add(observer, 2);
        return observer;
    }

    private void subscribeSpot() {
        Contract2 contract = series.getContract();
        InstrumentState state = contract.getState();
        // The today spot prefers the price shown as is and falls back to the fallback price; the
        // close selector uses the default price. setSpot gets updateStrikes false, so no strike
        // range is computed here.
        double spot = state.getPrice(PriceUsage.SHOW_AS_IS);
        if (!StringUtils.isValid(spot)) {
            spot = state.getFallbackPrice();
        }
        if (StringUtils.isValid(spot)) {
            todayStrikes.setSpot(spot, false);
        }
        double closeSpot = state.getDefaultPrice();
        if (StringUtils.isValid(closeSpot)) {
            closeStrikes.setSpot(closeSpot, false);
        }
        // A live price listener is needed only while at least one of the two spots is missing.
        if (StringUtils.isValid(closeSpot) && StringUtils.isValid(spot)) {
            return;
        }
        // a spot is still missing: wait for live data
        ChartPriceUpdater listener = new ChartPriceUpdater(this, contract);
        contract.getRecord().subscribe(listener, 100);
        // The unsubscribe action goes to the collector, so the listener is removed together with
        // the chart's other collected resources.
        collector.add(() -> unsubscribeLive(contract, listener));
    }

    @Override
    public void destroy() {
        // The panel listener and chartModel registration are removed before the subscriptions are
        // destroyed. Fields that are null in historical or no-debug mode are passed to
        // silentDestroy as they are.
        LogWriter.Debug(this, "destroy");
        model.removeModelListener(this);
        chartModel.remove(this);
        Destroyables.silentDestroy(converter);
        Destroyables.silentDestroy(todaySubscriptions);
        Destroyables.silentDestroy(priceScanSubscriptions);
        Destroyables.silentDestroy(historicalSubscriptions);
        Destroyables.silentDestroy(closeSubscriptions);
        Destroyables.silentDestroy(debugSubscriptions);
        Destroyables.silentDestroy(pendingCollector);
    }

    @Override
    public void onEvent(WintabEvent event) {
        // A new selection invalidates everything. The pending resolution is removed, strike
        // ranges, contracts and the reference contract are reset, and all mid, dated and debug
        // values of the series are cleared before the chain is resolved again. Until a new
        // reference contract is set, refreshLive skips.
        if (event == Events.SELECTION_CHANGED) {
            collector.remove(resolveKey, true);
            Destroyables.silentDestroy(pendingCollector);
            pendingCollector = null;
            todayStrikes.clearStrikeRange();
            closeStrikes.clearStrikeRange();
            contracts.clear();
            referenceContract = Contract2.EMPTY;
            dataStore.clearMidVolatilities(series);
            dataStore.clearDatedVolatilities(series, null);
            dataStore.clearDebugVolatilities(series);
            resolveOptions();
            return;
        }
        // An unchanged strike setting stops here. Otherwise applyStrikeSetting has cleared both
        // ranges: the today range is recomputed, and the close range only when CLOSE is needed.
        // Historical charts just request history again.
        if (event == AltaTecPanel.EVENT_SELECTION_CHANGED) {
            if (!applyStrikeSetting(model.getContent().getStrikeSetting())) {
                return;
            }
            if (historical) {
                updateHistorical();
                return;
            }
            todayStrikes.updateStrikeRange();
            if (!needsCloseQuotes(priceChoices.selected())) {
                return;
            }
            closeStrikes.updateStrikeRange();
            return;
        }
        // A refresh event only derives the spots again from the stored curves.
        if (event == AltaTecPanel.EVENT_REFRESH) {
            updateSpotFromCurves();
            return;
        }
        boolean defaultSelection = OptionChainModel.isDefaultSelection(event);
        if (defaultSelection) {
            Tuple3<String, String, OptionExerciseStyle> key = model.getContent().getSelectionTuple();
            // the first component that is set on the new key (or else on the old one) decides
            boolean changed;
            // Example: an old key (A, B, C) and a new key (null, null, C) share the third
            // component, so no change is seen. A new key (null, B, null) against the old (A, B, C)
            // is a change, because the old third component is set. Only when both the second and
            // third components are null on both keys does the first decide, and a null first
            // component on the new key also counts as a change.
            if (this.contractKey == null) {
                changed = true;
            } else if (key.c() != null) {
                changed = !Objects.equals(this.contractKey.c(), key.c());
            } else if (this.contractKey.c() != null) {
                changed = true;
            } else if (key.b() != null) {
                changed = !Objects.equals(this.contractKey.b(), key.b());
            } else if (this.contractKey.b() != null) {
                changed = true;
            } else if (key.a() != null) {
                changed = !Objects.equals(this.contractKey.a(), key.a());
            } else {
                changed = true;
            }
            // A change drops the stored mid, dated and debug values of the series; price-scan and
            // historical values are not touched here.
            if (changed) {
                LogWriter.Debug(this, "clear obsoleted data on tc/mult/exStyle selection", this.contractKey, key);
                this.contractKey = key;
                dataStore.clearMidVolatilities(series);
                dataStore.clearDatedVolatilities(series, null);
                dataStore.clearDebugVolatilities(series);
            }
        }
        // Any default selection, mode change, term-structure selectable or reset forces a refresh,
        // whether or not the key changed.
        boolean refresh = defaultSelection
                || event instanceof ModeChangeEvent
                || event instanceof TermStructSelectable
                || event == AltaTecPanel.EVENT_RESET;
        // On a term-structure event, the boolean returned by copyFrom for the panel's vol types is
        // OR-ed into refresh, and historical charts always refresh.
        if (event == AltaTecPanel.EVENT_TERM_STRUCT) {
            refresh |= priceChoices.copyFrom(model.getContent().getVolTypes());
            if (historical) {
                refresh = true;
            }
        }
        // XOR detects transitions both ways, so going from active to inactive also reaches
        // refreshLive, which can then drop historical subscriptions.
        boolean nowActive = model.isReady() && model.isActive();
        boolean activeChanged = this.active ^ nowActive;
        this.active = nowActive;
        if (refresh || activeChanged) {
            refreshLive(true);
        }
        // Close curves follow only refresh events, not mere activity changes.
        if (refresh) {
            updateCloseCurveSubscriptions();
        }
    }

    @Override
    public void subscribe() {
        // Both methods hand every collaborator to SaveTargetsButton, including those that are null
        // in historical or no-debug mode.
        ThreadChecks.require(SwingUtilities.isEventDispatchThread());
        SaveTargetsButton.subscribe(converter);
        SaveTargetsButton.subscribe(todaySubscriptions);
        SaveTargetsButton.subscribe(priceScanSubscriptions);
        SaveTargetsButton.subscribe(historicalSubscriptions);
        SaveTargetsButton.subscribe(closeSubscriptions);
        SaveTargetsButton.subscribe(debugSubscriptions);
    }

    @Override
    public void desubscribe() {
        ThreadChecks.require(SwingUtilities.isEventDispatchThread());
        SaveTargetsButton.unsubscribe(converter);
        SaveTargetsButton.unsubscribe(todaySubscriptions);
        SaveTargetsButton.unsubscribe(priceScanSubscriptions);
        SaveTargetsButton.unsubscribe(historicalSubscriptions);
        SaveTargetsButton.unsubscribe(closeSubscriptions);
        SaveTargetsButton.unsubscribe(debugSubscriptions);
    }

    /**
     * Searches the resolved contracts first; only on a miss does requestContract block for up to
     * one minute. A null result becomes Contract2.EMPTY, so callers never receive null.
     */
    private Contract2 findContract(int conid) {
        Contract2 contract = contracts.stream()
                .filter(candidate -> hasConid(conid, candidate))
                .findAny()
                .orElseGet(() -> requestContract(conid));
        return contract == null ? Contract2.EMPTY : contract;
    }

    private void resolveOptions() {
        // The panel contract's symbol serves as the exchange name of the chain request.
        String exchange = model.getContent().getContract().getSymbol();
        ChainResolver resolver = AppContext.getInstance().getChainResolver();
        // Historical charts take the expiry from historicalData and live charts from the series.
        // Without an expiry there is no resolution and no registration with chartModel.
        String expiry = historical ? historicalData.getExpiry() : series.getRealtimeExpiry();
        if (expiry == null) {
            LogWriter.Warn(this, name, "Skipped option resolving due to missing realtime expiry");
            return;
        }
        // A symbol that the series counts as smart is replaced by SMART.
        if (ChartSeries.isSmart(Collections.singleton(exchange))) {
            exchange = "SMART";
        }
        // A non-null exchange must be listed by the series unless the series is eligible. A null
        // exchange skips this check.
        if (exchange != null && !series.isEligible() && !series.getExchanges().contains(exchange)) {
            LogWriter.Warn(this, name, "Skipped option resolving due to not valid exchange match", exchange);
            return;
        }
        LogWriter.Debug(this, "resolving options", exchange);
        // The chart registers with chartModel before the request is made. The handle returned by
        // resolve is kept in the collector under resolveKey.
        registerWithChartModel();
        ChainRequest request = new ChainRequest(series.getContract(), ExpiryRange.singleExpiry(expiry),
                Limits.DEFAULT, exchange);
        collector.put(resolveKey, resolver.resolve(request, new ResolveCallback(this, resolver)));
    }

    private void refreshLive(boolean updateStrikes) {
        // Needs a live collector and a reference contract. It detaches from chartModel and
        // requests history. For live charts it then updates subscriptions only if today's strike
        // range is valid; otherwise it asks for the range to be computed, but only when
        // updateStrikes is set.
        ThreadChecks.require(SwingUtilities.isEventDispatchThread());
        if (!collector.isDestroyed() && !Contract2.isEmptyContract(referenceContract)) {
            chartModel.remove(this);
            updateHistorical();
            // Returning here for historical charts keeps the null converter and slots out of
            // updateLiveSubscriptions.
            if (historical) {
                return;
            }
            if (todayStrikes.hasValidStrikes()) {
                updateLiveSubscriptions(Enums.copyOf(priceChoices.selected(), VolPriceChoice.class));
                return;
            }
            LogWriter.Debug(this, this.name, "Skip refresh: strike range is not ready");
            if (!updateStrikes) {
                return;
            }
            todayStrikes.updateStrikeRange();
            return;
        }
        LogWriter.Debug(this, this.name, "Skip refresh: destroyed or no options on live LTD");
    }

    /**
     * Works in two passes. First, each feature whose choice is off is switched off with
     * update(null) and its stored values cleared. Then the contracts are split by today's strike
     * filter, and each enabled feature gets the included ones. It is reached only from refreshLive
     * on a live chart, where the converter and the today, price-scan and historical slots are
     * non-null.
     */
    private void updateLiveSubscriptions(Set<VolPriceChoice> choices) {
        LogWriter.Debug(this, name, "updateLiveSubscriptions", choices);
        boolean mid = needsMidQuotes(choices);
        boolean modelQuotes = needsModelQuotes(choices);
        boolean priceScan = needsPriceScan(choices);
        boolean activeNow = isActive();
        // Debug needs DEBUG_IV to be both selected and enabled for the current channel mode.
        boolean debug = choices.contains(VolPriceChoice.DEBUG_IV)
                && VolPriceChoice.DEBUG_IV.isEnabled(model.getChannelMode());
        if (!mid) {
            converter.update(null, null);
            dataStore.clearMidVolatilities(series);
        }
        if (!modelQuotes) {
            todaySubscriptions.update(null);
            dataStore.clearDatedVolatilities(series, CustomDate.TODAY);
        }
        if (!priceScan) {
            priceScanSubscriptions.update(null);
            dataStore.clearPriceScanVolatilities(series);
        }
        if (!debug) {
            if (debugSubscriptions != null) {
                debugSubscriptions.update(null);
            }
            dataStore.clearDebugVolatilities(series);
        }
        // The empty defaults keep the later calls valid when every feature is off.
        List<Contract2> included = Collections.emptyList();
        List<Contract2> excluded = Collections.emptyList();
        Set<Tuple3<String, OptionRight, Double>> includedKeys = Collections.emptySet();
        if (mid || debug || priceScan || modelQuotes) {
            Predicate<? super Contract2> strikeFilter = todayStrikes.getStrikeFilter();
            // partitioningBy always yields both TRUE and FALSE entries, so neither get returns
            // null, even with no contracts. includedKeys identify contracts by symbol, right and
            // strike.
            Map<Boolean, List<Contract2>> partition = contracts.stream()
                    .collect(Collectors.partitioningBy(strikeFilter));
            included = partition.get(Boolean.TRUE);
            excluded = partition.get(Boolean.FALSE);
            includedKeys = included.stream().map(OptionVolatilityChart::toKey).collect(Collectors.toSet());
        }
        if (modelQuotes) {
            LogWriter.Debug("MPIV", name, "subs:", included.size(), "unsubs:", excluded.size(),
                    todayStrikes.getStrikeRange());
            // TODAY values are trimmed to the included strikes before the slot changes its
            // subscriptions.
            syncDatedVolatilities(included, CustomDate.TODAY);
            updateSlot(modelQuotes, excluded, included, includedKeys, todaySubscriptions,
                    this::clearTodayVolatilityLater);
        }
        if (mid) {
            final Set<Tuple3<String, OptionRight, Double>> keys = includedKeys;
            // An excluded contract's volatility and price intervals are cleared when the converter
            // still holds it, or when no included contract shares its symbol, right and strike.
            // For example, an excluded call at 100 whose key matches an included call at 100 is
            // not cleared unless the converter holds it.
            excluded.stream().filter(contract -> shouldClearMid(keys, contract)).forEach(this::clearMidIntervals);
            Set<ContractID> ids = included.stream().map(OptionVolatilityChart::toContractId)
                    .collect(Collectors.toSet());
            Set<Double> strikes = included.stream().map(Contract2::getStrike).collect(Collectors.toSet());
            // The converter receives the included contract ids and the set of their strikes.
            converter.update(ids, strikes);
        }
        updateSlot(priceScan, excluded, included, includedKeys, priceScanSubscriptions,
                this::clearPriceScanVolatility);
        if (debugSubscriptions != null) {
            updateSlot(debug, excluded, included, includedKeys, debugSubscriptions, this::clearDebugVolatility);
        }
        // An active chart subscribes one historical series key per selected custom day other than
        // today. An inactive chart drops these subscriptions and its stored historical values.
        if (activeNow) {
            // Reading the volatile field once builds every key from the same contract.
            Contract2 reference = this.referenceContract;
            List<OptionSeriesKey> seriesKeys = model.getCustomDays().getSelectedItems().stream()
                    .filter(OptionVolatilityChart::isNotToday)
                    .map(date -> createSeriesKey(reference, date))
                    .collect(Collectors.toList());
            historicalSubscriptions.update(seriesKeys);
            return;
        }
        historicalSubscriptions.update(null);
        dataStore.clearHistoricalVolatilities(series);
    }

    /**
     * Requests history for each selected custom day that ColumnPathPropertyHandler accepts, keyed
     * by the reference contract and the series' realtime expiry. It runs for live and historical
     * charts alike. When no day is valid, requestHistory still receives an empty list.
     */
    private void updateHistorical() {
        Contract2 reference = this.referenceContract;
        if (!NonLiveChartData.isAvailable()) {
            return;
        }
        if (Contract2.isEmptyContract(reference)) {
            return;
        }
        ArCustomDay days = model.getCustomDays().getSelectedItems();
        List<OptionSeriesKey> keys = new ArrayList<>(days.size());
        for (CustomDate date : days) {
            if (ColumnPathPropertyHandler.isValidDate(date)) {
                keys.add(new OptionSeriesKey(series.getContract(), reference,
                        Collections.singletonList(series.getRealtimeExpiry()), date));
            }
        }
        LogWriter.Debug(this, "Update hist", keys);
        historicalData.requestHistory(series, keys);
    }

    /**
     * closeStrikes was built with this method as its change callback. When CLOSE is needed but the
     * close range is not valid yet, it only asks for the range and returns; otherwise it trims the
     * close values and feeds the close slot. When CLOSE is off, the range, the slot and the stored
     * close values are all cleared.
     */
    private void updateCloseCurveSubscriptions() {
        ThreadChecks.require(SwingUtilities.isEventDispatchThread());
        boolean close = needsCloseQuotes(priceChoices.selected());
        if (close) {
            if (!closeStrikes.hasValidStrikes()) {
                closeStrikes.updateStrikeRange();
                return;
            }
            LogWriter.Debug(this, name, "updateMPIVCloseCurveSubscriptions");
            Predicate<? super Contract2> strikeFilter = closeStrikes.getStrikeFilter();
            Map<Boolean, List<Contract2>> partition = contracts.stream()
                    .collect(Collectors.partitioningBy(strikeFilter));
            List<Contract2> included = partition.get(Boolean.TRUE);
            List<Contract2> excluded = partition.get(Boolean.FALSE);
            Set<Tuple3<String, OptionRight, Double>> includedKeys = included.stream()
                    .map(OptionVolatilityChart::toKey).collect(Collectors.toSet());
            syncDatedVolatilities(included, CustomDate.CLOSE);
            if (closeSubscriptions != null) {
                updateSlot(close, excluded, included, includedKeys, closeSubscriptions,
                        this::clearCloseVolatilityLater);
            }
            return;
        }
        closeStrikes.clearStrikeRange();
        if (closeSubscriptions != null) {
            closeSubscriptions.update(null);
        }
        dataStore.clearDatedVolatilities(series, CustomDate.CLOSE);
    }

    /**
     * Makes each right's stored dated map hold exactly the included strikes. For example, included
     * calls at 100 and 105 against a stored map with 95 and 100 remove 95, keep 100 with its value
     * and add 105 as NAN. A right with no included contracts is emptied, and a right with no map
     * is skipped.
     */
    private void syncDatedVolatilities(List<Contract2> included, CustomDate date) {
        Map<OptionRight, Set<Double>> strikesByRight = included.stream().collect(Collectors.groupingBy(
                OptionVolatilityChart::rightOf,
                Collectors.mapping(OptionVolatilityChart::strikeOf, Collectors.toSet())));
        for (OptionRight right : OptionRight.values()) {
            IndexedMap<Double, Volatility> volatilities = dataStore.getDatedVolatilities(series, date, right);
            if (volatilities == null) {
                continue;
            }
            Set<Double> strikes = strikesByRight.get(right);
            if (strikes == null || strikes.isEmpty()) {
                volatilities.clear();
                continue;
            }
            // Iterating over a copy of the keys allows entries to be removed inside the loop.
            for (Double strike : new HashSet<>(volatilities.keySet())) {
                if (!strikes.contains(strike)) {
                    volatilities.remove(strike);
                }
            }
            for (Double strike : strikes) {
                if (volatilities.get(strike) == null) {
                    volatilities.put(strike, Volatility.NAN);
                }
            }
        }
    }

    /**
     * Does nothing when the feature is disabled. Otherwise it clears the excluded contracts that
     * shouldClear picks before handing the included list to the slot.
     */
    private void updateSlot(boolean enabled, List<Contract2> excluded, List<Contract2> included,
            Set<Tuple3<String, OptionRight, Double>> includedKeys, SubscriptionSlot<?> slot,
            Consumer<? super Contract2> clearer) {
        if (!enabled) {
            return;
        }
        excluded.stream().filter(contract -> shouldClear(slot, includedKeys, contract)).forEach(clearer);
        slot.update(included);
    }

    public static IntervalData toInterval(double start, double value, double end) {
        return new IntervalData(start, value, end);
    }

    /**
     * BID gives the start, MID the value and ASK the end of the interval; any other type gives NaN.
     */
    public static double getPrice(IntervalData data, VolPriceType type) {
        IntervalData interval = IntervalData.notNull(data);
        switch (type) {
            case BID:
                return interval.getStart();
            case MID:
                return interval.getValue();
            case ASK:
                return interval.getEnd();
            default:
                return Double.NaN;
        }
    }

    /**
     * MODEL goes to mid quotes under the Frontend channel mode and to today feeds under Backend
     * (see needsModelQuotes).
     */
    private boolean needsMidQuotes(Set<VolPriceChoice> choices) {
        return choices.contains(VolPriceChoice.MID)
                || choices.contains(VolPriceChoice.BID_ASK)
                || (choices.contains(VolPriceChoice.MODEL) && model.getChannelMode() == Mode.Frontend);
    }

    private boolean needsModelQuotes(Set<VolPriceChoice> choices) {
        return NonLiveChartData.isAvailable()
                && choices.contains(VolPriceChoice.MODEL)
                && model.getChannelMode() == Mode.Backend;
    }

    private static boolean needsCloseQuotes(Set<VolPriceChoice> choices) {
        // Close curves, like model quotes, require non-live chart data to be available.
        return NonLiveChartData.isAvailable() && choices.contains(VolPriceChoice.CLOSE);
    }

    private static boolean needsPriceScan(Set<VolPriceChoice> choices) {
        return VolPriceChoice.PRICESCAN.isAllowed() && choices.contains(VolPriceChoice.PRICESCAN);
    }

    private boolean isActive() {
        return active;
    }

    private void registerWithChartModel() {
        chartModel.add(this);
    }

    /**
     * Returns true only for a changed setting, after copying it and clearing both ranges. An equal
     * setting leaves everything in place.
     */
    private boolean applyStrikeSetting(StrikeSetting setting) {
        if (!strikeSetting.equals(setting)) {
            strikeSetting.copyFrom(setting);
            todayStrikes.clearStrikeRange();
            closeStrikes.clearStrikeRange();
            return true;
        }
        return false;
    }

    private boolean acceptsContract(Contract2 contract) {
        // The filter given to both selectors: the contract must not be excluded from models, and
        // the series must accept it.
        return !Contract2.isExcludedFromModels(contract) && series.acceptsContract(contract);
    }

    private boolean acceptsRequest(DataRequest request) {
        // A null request is rejected before historicalData is consulted.
        return request != null && historicalData.contains(request) && series.accepts(request);
    }

    @Override
    public String toString() {
        return name;
    }

    private void updateSpotFromCurves() {
        // The today selector always recomputes strikes on a new spot; the close selector does so
        // only while CLOSE is needed.
        updateSpot(todayStrikes, model.primaryDates, model.regularCurveTypes, true);
        updateSpot(closeStrikes, model.secondaryDates, model.closeCurveTypes,
                needsCloseQuotes(priceChoices.selected()));
    }

    private void updateSpot(StrikeSelector selector, List<CustomDate> dates, List<VolCurveType> curveTypes,
            boolean updateStrikes) {
        // A NaN spot, or one equal to the current spot, is ignored, so a refresh with unchanged
        // curves computes no new strike range.
        double spot = findSpot(dates, curveTypes);
        if (Double.isNaN(spot)) {
            return;
        }
        if (selector.getSpot() == spot) {
            return;
        }
        selector.setSpot(spot, updateStrikes);
    }

    /**
     * Precedence: with non-live data, the first non-NaN MPIV forward is taken, going through the
     * dates in order and, within a date, through the rights in enum order. After that, each curve
     * type in order tries its forward and then its middle strike before the next type is tried.
     * The result is NaN when nothing is found.
     */
    private double findSpot(List<CustomDate> dates, List<VolCurveType> curveTypes) {
        if (NonLiveChartData.isAvailable()) {
            for (CustomDate date : dates) {
                for (OptionRight right : OptionRight.values()) {
                    double forward = dataStore.resolveForwardVol(PriceType.FORWARD, series, date, Source.MPIV, right);
                    if (!Double.isNaN(forward)) {
                        return forward;
                    }
                }
            }
        }
        for (VolCurveType type : curveTypes) {
            double forward = dataStore.resolveCurveVol(PriceType.FORWARD, series, type);
            if (!Double.isNaN(forward)) {
                return forward;
            }
            // fall back to the middle strike of the curve
            double middle = middleStrike(dataStore.getCurveMap(type, series));
            if (!Double.isNaN(middle)) {
                return middle;
            }
        }
        return Double.NaN;
    }

    /**
     * Takes the key at index size/2: with 5 strikes this is index 2, the third; with 4 strikes it
     * is also index 2, the upper of the two middle ones. A null map, an empty map or a null or
     * invalid key gives NaN.
     */
    private static double middleStrike(IndexedMap<Double, ?> curve) {
        if (curve == null) {
            return Double.NaN;
        }
        int size = curve.size();
        if (size > 0) {
            Double strike = curve.keyAt(size / 2);
            if (strike == null) {
                return Double.NaN;
            }
            if (StringUtils.isValid(strike)) {
                return strike;
            }
        }
        return Double.NaN;
    }

    private static Tuple3<String, OptionRight, Double> toKey(Contract2 contract) {
        // Contracts that agree on symbol, right and strike share one key, whatever their other
        // fields.
        return new Tuple3<>(contract.getSymbol(), rightOf(contract), contract.getStrike());
    }

    private static boolean shouldClear(SubscriptionSlot<?> slot, Set<Tuple3<String, OptionRight, Double>> keys,
            Contract2 contract) {
        // An excluded contract is cleared when the slot still accepts it, or when no included
        // contract has its key.
        return slot.accepts(contract) || !keys.contains(toKey(contract));
    }

    private static Double strikeOf(Contract2 contract) {
        return contract.getStrike();
    }

    private static OptionRight rightOf(Contract2 contract) {
        return OptionRight.resolve(contract.getRight());
    }

    private void clearCloseVolatilityLater(Contract2 contract) {
        // Close and today clears are passed to EdtExecutor instead of being written in place;
        // price-scan, debug and mid clears write immediately.
        EdtExecutor.execute(() -> clearCloseVolatility(contract));
    }

    private void clearCloseVolatility(Contract2 contract) {
        dataStore.setDatedVolatility(series, CustomDate.CLOSE, contract.getStrike(), contract.getRight(), null);
    }

    private OptionSeriesKey createSeriesKey(Contract2 contract, CustomDate date) {
        // Same key shape that updateHistorical builds for history requests.
        return new OptionSeriesKey(series.getContract(), contract,
                Collections.singletonList(series.getRealtimeExpiry()), date);
    }

    private static boolean isNotToday(CustomDate date) {
        return !CustomDate.TODAY.isSameDate(date);
    }

    private void clearDebugVolatility(Contract2 contract) {
        dataStore.setDebugVolatility(series, contract.getStrike(), contract.getRight(), null);
    }

    private void clearPriceScanVolatility(Contract2 contract) {
        dataStore.setPriceScanVolatility(series, contract.getStrike(), contract.getRight(), null);
    }

    private static ContractID toContractId(Contract2 contract) {
        return new ContractID(contract.getConid());
    }

    private void clearMidIntervals(Contract2 contract) {
        ChartSeries chartSeries = this.series;
        dataStore.setVolatilityInterval(chartSeries, contract.getStrike(), contract.getRight(), null);
        dataStore.setPriceInterval(chartSeries, contract.getStrike(), contract.getRight(), null);
    }

    private boolean shouldClearMid(Set<Tuple3<String, OptionRight, Double>> keys, Contract2 contract) {
        return converter.isSubscribed(new ContractID(contract.getConid())) || !keys.contains(toKey(contract));
    }

    private void clearTodayVolatilityLater(Contract2 contract) {
        EdtExecutor.execute(() -> clearTodayVolatility(contract));
    }

    private void clearTodayVolatility(Contract2 contract) {
        dataStore.setDatedVolatility(series, CustomDate.TODAY, contract.getStrike(), contract.getRight(), null);
    }

    private Contract2 requestContract(int conid) {
        // Waits up to one minute for the contract request. On interruption the interrupt flag is
        // restored, and, as on failure or timeout, the locally known contract for the conid is
        // returned instead; findContract turns a null result into EMPTY.
        try {
            return ClientContext.getInstance().getContracts()
                    .requestContract(ConidExchangePair.forConid(conid), ExchangeProtocol.forPrefix(name))
                    .get(1L, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return ClientContext.getInstance().getContracts().find(conid);
        } catch (ExecutionException | TimeoutException e) {
            return ClientContext.getInstance().getContracts().find(conid);
        }
    }

    private static boolean hasConid(int conid, Contract2 contract) {
        return contract.getConid() == conid;
    }

    private static void unsubscribeLive(Contract2 contract, RecordHandle listener) {
        contract.getRecord().unsubscribe(listener);
    }

    private LiveSubscription createDebugSubscription(Contract2 contract) {
        // Live debug values are stored as per-trading-day volatility; the slot keeps the returned
        // subscription.
        return LiveFeeds.subscribe(contract, value -> storeDebugVolatility(contract, value), 100);
    }

    private void storeDebugVolatility(Contract2 contract, double value) {
        dataStore.setDebugVolatility(series, contract.getStrike(), contract.getRight(),
                Volatility.ofVolatilityPerTradingDay(value));
    }

    private HistoricalMidpointIvSubscriber createHistoricalSubscriber(OptionSeriesKey key) {
        // Each historical subscriber gets its key, the contract lookup, a writer into the data
        // store for that key's date, and a supplier that returns today's current strike filter
        // each time it is called.
        return new HistoricalMidpointIvSubscriber(chartModel, key, this::findContract,
                (contract, volatility) -> storeHistoricalVolatility(key, contract, volatility),
                this::getTodayStrikeFilter);
    }

    private Predicate<Contract2> getTodayStrikeFilter() {
        return todayStrikes.getStrikeFilter();
    }

    private void storeHistoricalVolatility(OptionSeriesKey key, Contract2 contract, Volatility volatility) {
        LogWriter.Debug(name, "Store HistoricalMidpointVolatility", key.getDate(), contract.getRight(),
                contract.getStrike(), volatility);
        dataStore.setHistoricalVolatility(series, key.getDate(), contract.getRight(), contract.getStrike(),
                volatility);
    }

    private VolatilitySubscriber createPriceScanSubscriber(Contract2 contract) {
        return new VolatilitySubscriber(new ContractID(contract.getConid()),
                volatility -> storePriceScanVolatility(contract, volatility));
    }

    private void storePriceScanVolatility(Contract2 contract, Volatility volatility) {
        // Price-scan values are converted to per-trading-day units before storing, the same unit
        // used for debug values.
        dataStore.setPriceScanVolatility(series, contract.getStrike(), contract.getRight(),
                volatility.inUnit(VolUnit.PerTradingDay));
    }

    private Subscription createCloseSubscription(Contract2 contract) {
        // Both dated feeds write through an observer that is also registered with chartModel.
        return VolatilityFeeds.closeFeed(contract, createVolatilityObserver(contract, CustomDate.CLOSE), 100);
    }

    private Subscription createTodaySubscription(Contract2 contract) {
        return VolatilityFeeds.todayFeed(contract, createVolatilityObserver(contract, CustomDate.TODAY), 100);
    }

    private void onTodayStrikesChanged() {
        // Passes false, so a strike-range callback never requests another range computation.
        refreshLive(false);
    }

    private StrikeSetting getStrikeSetting() {
        return strikeSetting;
    }

    private static Contract2 contractOf(ChartSeries chartSeries) {
        return chartSeries.getContract();
    }

    static AltaTecPanel getModel(OptionVolatilityChart chart) {
        // Package accessors for collaborators that receive this chart, such as ResolveCallback and
        // ChartPriceUpdater. The setters return the value they store.
        return chart.model;
    }

    static ChartSeries getSeries(OptionVolatilityChart chart) {
        return chart.series;
    }

    static ChartModel getChartModel(OptionVolatilityChart chart) {
        return chart.chartModel;
    }

    static String getName(OptionVolatilityChart chart) {
        return chart.name;
    }

    static VolatilityDataStore getDataStore(OptionVolatilityChart chart) {
        return chart.dataStore;
    }

    static CollectorView getCollector(OptionVolatilityChart chart) {
        return chart.collector;
    }

    static StrikeSelector getCloseStrikes(OptionVolatilityChart chart) {
        return chart.closeStrikes;
    }

    static VolPriceChoiceSelection getPriceChoices(OptionVolatilityChart chart) {
        return chart.priceChoices;
    }

    static boolean isCloseSelected(Set<VolPriceChoice> choices) {
        return needsCloseQuotes(choices);
    }

    static StrikeSelector getTodayStrikes(OptionVolatilityChart chart) {
        return chart.todayStrikes;
    }

    static Collector getPendingCollector(OptionVolatilityChart chart) {
        return chart.pendingCollector;
    }

    static Collector setPendingCollector(OptionVolatilityChart chart, Collector pendingCollector) {
        chart.pendingCollector = pendingCollector;
        return pendingCollector;
    }

    static ContextLogger getLogger(OptionVolatilityChart chart) {
        return chart.logger;
    }

    static boolean isHistorical(OptionVolatilityChart chart) {
        return chart.historical;
    }

    static Contract2 setReferenceContract(OptionVolatilityChart chart, Contract2 referenceContract) {
        // Storing a non-empty reference is what lets refreshLive and updateHistorical proceed.
        chart.referenceContract = referenceContract;
        return referenceContract;
    }

    static Set<Contract2> getContracts(OptionVolatilityChart chart) {
        // Returns the mutable set itself, not the unmodifiable view the selectors get, so callers
        // can change it.
        return chart.contracts;
    }

    static Contract2 getReferenceContract(OptionVolatilityChart chart) {
        return chart.referenceContract;
    }
}
