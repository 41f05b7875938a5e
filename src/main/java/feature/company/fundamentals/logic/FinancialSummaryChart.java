/*
 * Holds the state behind the chart part of the financial summary: the current contract, which of
 * four entry types are selected, loaded or pending, the fetched financials and price summary, and
 * the chart settings and bounds. A contract arrives through onContractChanged, where
 * switchContract drops the old subscriptions and cached data and, while observing, subscribes to
 * the new contract and queues a refresh on the Swing event thread. Period and selection changes
 * are saved to the fundamentals config when a ClientContext exists, then reported to listeners.
 * Loading marks a type pending and calls the hmdsService financials request; price history is
 * requested separately. The static accessors at the end give the helper objects built in the
 * constructor access to this model's private state.
 */
package feature.company.fundamentals.logic;

import feature.company.fundamentals.data.finsum.FinancialSummary;
import feature.company.fundamentals.types.FinancialSummaryChartPeriod;
import feature.company.fundamentals.types.FundamentalsConfig;
import feature.company.fundamentals.ui.FinancialSummaryPresenter;

import feature.mdbuttons.MdButtonsHandler;
import feature.mdbuttons.MdButtonsView;
import feature.mt.shared.history.Adjustments;

import feature.rss.FeedDefaults;

import solleza.settings.BidAskSettings;
import solleza.settings.Bars;
import solleza.xml.QueryError;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.InstanceListener;
import jclient.ClassLogger;
import jclient.ClientContext;
import jclient.InstrumentState;

import jclient.record.AccessLevelListener;
import jclient.record.RecordListener;
import jclient.record.RecordSubscriber;

import jconnection.service.ConnectionListener;

import ixnorel.CellLabel;

import cybezo.financials.CompanyFinancials;
import cybezo.financials.CompanyFinancialsEntryType;
import cybezo.financials.CompanyFinancialsPeriodType;
import cybezo.financials.FinancialEntry2;
import cybezo.financials.FinancialsListener;

import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import veldaren.wintab.WintabComponentModel;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.quotezone.WintabQuoteModel;

import jutils.StringUtils;
import jutils.thread.ThrottledRunner;

import trader.common.ActionCallback;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.ContractLinkable;

/**
 * Model for Chart portion of the Financial Summary component.
 */
public class FinancialSummaryChart implements WintabComponentModel, ContractLinkable {

    /**
     * Stored in priority by the constructor.
     */
    public static final int DEFAULT_PRIORITY = 6;
    public static final int DEFAULT_FLAG = 1;
    /**
     * Used by buildKey to test whether a timestamp falls exactly on a minute boundary.
     */
    private static final int MILLIS_PER_MINUTE = 60000;
    /**
     * The three financial-statement types; STOCK_PRICE is left out because its data comes from the
     * price summary, not from the financials.
     */
    private static final Set<CompanyFinancialsEntryType> SUMMARY_ENTRY_TYPES = StringUtils.asSet(new CompanyFinancialsEntryType[]{
            CompanyFinancialsEntryType.EPS, CompanyFinancialsEntryType.DIVIDEND,
            CompanyFinancialsEntryType.REVENUE});
    /**
     * The order in which setSelectedTypes walks the types when it drops unselected ones.
     */
    public static final List<CompanyFinancialsEntryType> ALL_ENTRY_TYPES = StringUtils.asList(new CompanyFinancialsEntryType[]{CompanyFinancialsEntryType.STOCK_PRICE,
            CompanyFinancialsEntryType.EPS, CompanyFinancialsEntryType.REVENUE, CompanyFinancialsEntryType.DIVIDEND});
    private Adjustments history;
    private Contract2 contract;
    private final InstanceListener quoteZoneSubscriber = new ClassLogger(WintabQuoteModel.class);
    private boolean observing;
    /**
     * Types whose data has arrived; a type leaves this set whenever loadType starts again or the
     * type is unselected.
     */
    private final Set<CompanyFinancialsEntryType> loadedTypes = new HashSet<>();
    /**
     * Types with a request in flight; refreshLoadedTypes skips these so a type is not requested
     * twice.
     */
    private final Set<CompanyFinancialsEntryType> pendingTypes = new HashSet<>();
    /**
     * Cached chart series per type; cleared on contract switch and per type on reload or
     * deselection.
     */
    private final Map<CompanyFinancialsEntryType, CellLabel> seriesByType = new HashMap<>();
    private ActionHelper chartView;
    private TwsChartSettings chartSettings;
    private TwsGraphSettings graphSettings;
    private CompanyFinancials financials;
    private FinancialSummary summary;
    private QueryError queryError;
    /**
     * Reset to false on every contract switch, together with the cached data.
     */
    private boolean dataRequested;
    /**
     * The user's chosen types; seeded from the config in the constructor and copied back to the
     * config on each change.
     */
    private Set<CompanyFinancialsEntryType> selectedTypes = new HashSet<>();
    private FinancialSummaryChartPeriod period;
    private int index;
    private Rectangle2D chartBounds;
    private Rectangle2D legendBounds;
    private double[] values;
    private final FinancialSummaryPresenter presenter;
    /**
     * Listeners of component events fired by this model. See
     * {@link #addListener(WintabEventListener)} and
     * {@link #removeListener(WintabEventListener)}.
     */
    private final Set<WintabEventListener> listeners;
    private final FinancialsListener financialsListener;
    private final RecordListener recordListener;
    private MdButtonsHandler buttonsHandler;
    private final int priority;
    private final ActionCallback commonContext;
    private final Runnable resetRunnable;
    private final AccessLevelListener<RecordEvent> quoteListener;
    private final Runnable refreshRunnable;
    private final ConnectionListener connectionListener;
    private final TotalTableModelFactory contractListener;
    /**
     * Created in the constructor with a throttle value of 100 and handed out only through
     * schedulerOf.
     */
    private ThrottledRunner scheduler;

    public FinancialSummaryChart() {
        period = FinancialSummaryChartPeriod.QUARTERS_24;
        presenter = new PromoAction(this);
        listeners = new CopyOnWriteArraySet<>();
        financialsListener = new FinancialsPeriod(this);
        recordListener = new FilteredPortfolioModel(this);
        buttonsHandler = MdButtonsHandler.NONE;
        priority = DEFAULT_PRIORITY;
        commonContext = new RendererShapeSelector(this);
        resetRunnable = new Flags(this);
        quoteListener = new AccessMarkerB(this);
        refreshRunnable = new PatternMatch(this);
        connectionListener = new EdtTask(this);
        contractListener = new TotalTableModelFactory(this, null);
        scheduler = ThrottledRunner.create(100, new CellValueCalculator(this));
        // With no ClientContext the constructor keeps the default period and an empty selection
        // and registers no connection listener; destroy checks hasInstance for the same reason.
        if (!ClientContext.hasInstance()) {
            return;
        } else {
            // A null list from the config leaves the selection empty.
            final List<CompanyFinancialsEntryType> columns = getConfig().getFinancialSummaryEntryTypes();
            if (columns != null) {
                selectedTypes.addAll(columns);
            }
            period = getConfig().getFinancialSummaryChartPeriod();
        }
        // Registered last, after all listener objects exist; destroy removes it again.
        getSession().connectionService().addListener(connectionListener);
    }

    public List<CompanyFinancialsEntryType> getEntryTypes() {
        return ALL_ENTRY_TYPES;
    }

    public Collection<CompanyFinancialsEntryType> getSummaryEntryTypes() {
        return SUMMARY_ENTRY_TYPES;
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    public boolean isObserving() {
        return observing;
    }

    public FinancialSummary getSummary() {
        return summary;
    }

    public FinancialSummaryChartPeriod getPeriod() {
        return period;
    }

    public FinancialSummaryPresenter getPresenter() {
        return presenter;
    }

    /**
     * Returns null when no series is cached for the type.
     */
    public CellLabel getSeries(final CompanyFinancialsEntryType entryType) {
        return seriesByType.get(entryType);
    }

    public Adjustments getHistory() {
        return history;
    }

    public int getIndex() {
        return index;
    }

    public Rectangle2D getChartBounds() {
        return chartBounds;
    }

    public Rectangle2D getLegendBounds() {
        return legendBounds;
    }

    public double[] getValues() {
        return values;
    }

    private ClientContext getSession() {
        return ClientContext.instance();
    }

    private FundamentalsConfig getConfig() {
        return ClientContext.instance().userSettings().workspace().fundamentalsConfig();
    }

    private boolean isReady() {
        // Most contract-touching code checks this first, because getContractRecord dereferences
        // contract without a null check.
        return !Contract2.isEmpty(contract);
    }

    private InstrumentState getContractRecord() {
        // The record is looked up with the contract listener as subscriber, so adding and removing
        // the quote listener reach the same record only while the same contract is held.
        return contract.records().recordFor((RecordSubscriber) contractListener);
    }

    @Override
    public boolean acceptsContract(final Contract2 newContract) {
        // An empty contract is accepted only when this model holds none either; otherwise the
        // conids must match, e.g. a current conid of 42 accepts any contract with conid 42 and
        // rejects 43.
        if (Contract2.isEmpty(newContract)) {
            return Contract2.isEmpty(this.getContract());
        }
        return this.getContract() != null && newContract.conid() == this.getContract().conid();
    }

    @Override
    public void onContractChanged(final Contract2 newContract) {
        // CONTRACT is fired only when the switch actually changed something, so passing the same
        // instance again raises no event.
        if (switchContract(newContract)) {
            fireEvent(FinancialSummaryChartEvent.Type.CONTRACT);
        }
    }

    private boolean switchContract(final Contract2 newContract) {
        boolean contractChanged = false;
        // The test is by identity: a different object for the same conid still tears everything
        // down and subscribes afresh.
        if (contract != null && contract != newContract) {
            contractChanged = true;
            // Listeners are detached only when the old contract was ready, which is also the only
            // case in which they were attached.
            if (isReady()) {
                getContractRecord().removeListener(quoteListener);
                contract.unsubscribe(contractListener);
                contract.removeInstanceListener(quoteZoneSubscriber);
            }
            financials = null;
            summary = null;
            queryError = null;
            dataRequested = false;
            loadedTypes.clear();
            pendingTypes.clear();
            seriesByType.clear();
            releaseChart();
            // Cleared so the block below installs the new contract; if newContract is null the
            // model ends with no contract and still reports a change.
            contract = null;
        }
        if (contract == null && newContract != null) {
            contract = newContract;
            if (isReady()) {
                contract.addInstanceListener(quoteZoneSubscriber);
                // The instance listener is added for any ready contract, but quote and record
                // subscriptions only while observing, matching what applyObserving adds and
                // removes.
                if (isObserving()) {
                    getContractRecord().addListener(quoteListener);
                    contract.subscribe(contractListener, 6);
                    // Queued instead of run inline so the refresh happens after this call and any
                    // CONTRACT event it triggers return.
                    SwingUtilities.invokeLater(refreshRunnable);
                }
            }
            contractChanged = true;
        }
        return contractChanged;
    }

    public void setObservingAsync(final boolean observing) {
        // The change is routed through StringUtils.runOnEdt; applyObserving holds the logic.
        StringUtils.runOnEdt(new PositionEntry(this, observing));
    }

    private void applyObserving(final boolean observing) {
        // The field is written before the early return, so a repeated value costs nothing and
        // fires no event.
        final boolean changed = this.observing != observing;
        this.observing = observing;
        if (!changed) {
            return;
        }
        // Sent straight to listeners on the calling thread, unlike fireEvent.
        notifyListeners(FinancialSummaryChartEvent.Type.OBSERVING_STATUS);
        // With no usable contract only the flag and the event change; the subscriptions are added
        // later by switchContract once a contract arrives.
        if (!isReady()) {
            return;
        }
        if (isObserving()) {
            getContractRecord().addListener(quoteListener);
            contract.subscribe(contractListener, 6);
            SwingUtilities.invokeLater(refreshRunnable);
        } else {
            getContractRecord().removeListener(quoteListener);
            contract.unsubscribe(contractListener);
        }
    }

    @Override
    public void destroy() {
        // Only the connection listener is guarded this way, because the constructor added it only
        // when a ClientContext existed.
        final boolean bd = ClientContext.hasInstance();
        if (bd) {
            getSession().connectionService().removeListener(connectionListener);
        }
        releaseChart();
        // The contract itself is kept; only its listeners and subscriptions are removed.
        if (!isReady()) {
            return;
        }
        getContractRecord().removeListener(quoteListener);
        contract.unsubscribe(contractListener);
        contract.removeInstanceListener(quoteZoneSubscriber);
    }

    private void releaseChart() {
        // Safe to call repeatedly: a second call finds chartView null and does nothing.
        if (chartView == null) {
            return;
        }
        chartView.destroy();
        chartView = null;
    }

    public void setPeriod(final FinancialSummaryChartPeriod period) {
        // Compares by identity, so passing the current period neither writes the config nor fires
        // an event.
        if (this.period == period) {
            return;
        }
        this.period = period;
        if (ClientContext.hasInstance()) {
            getConfig().setFinancialSummaryChartPeriod(this.period);
        }
        fireEvent(FinancialSummaryChartEvent.Type.REPORT_ITEMS_PERIOD);
    }

    public void setSelectedTypes(final List<CompanyFinancialsEntryType> entryTypes) {
        boolean selectedTypesChanged;
        if (entryTypes == null) {
            // A null list means clear everything; it counts as a change only if something was
            // selected.
            selectedTypesChanged = !selectedTypes.isEmpty();
            if (selectedTypesChanged) {
                selectedTypes.clear();
            }
        } else {
            // Size plus containsAll decides equality, ignoring order, e.g. current {EPS, REVENUE}
            // against [REVENUE, EPS] is no change, while [EPS] is one because the sizes differ.
            selectedTypesChanged = selectedTypes.size() != entryTypes.size() || !selectedTypes.containsAll(entryTypes);
            if (selectedTypesChanged) {
                selectedTypes.clear();
                selectedTypes.addAll(entryTypes);
            }
        }
        if (!selectedTypesChanged) {
            return;
        }
        if (ClientContext.hasInstance()) {
            final FundamentalsConfig config = getConfig();
            List<CompanyFinancialsEntryType> fsec = config.getFinancialSummaryEntryTypes();
            // The config list is updated in place, so whoever holds that list sees the new
            // selection.
            if (fsec != null) {
                fsec.clear();
                fsec.addAll(selectedTypes);
            }
        }
        boolean statusChanged = false;
        // Every type outside the selection is dropped and flags a status change even if nothing
        // was cached for it; e.g. selecting [EPS] marks STOCK_PRICE, REVENUE and DIVIDEND, while
        // selecting all four marks none.
        for (final CompanyFinancialsEntryType entryType : getEntryTypes()) {
            final boolean loadable = selectedTypes.contains(entryType);
            if (!loadable) {
                seriesByType.remove(entryType);
                loadedTypes.remove(entryType);
                pendingTypes.remove(entryType);
                statusChanged = true;
            }
        }
        final boolean leaveObservation = isObserving();
        // Newly selected types are fetched by the queued refresh only while observing; otherwise
        // they wait for the next refresh.
        if (leaveObservation) {
            SwingUtilities.invokeLater(refreshRunnable);
        }
        fireEvent(FinancialSummaryChartEvent.Type.FINANCIAL_TYPES);
        if (statusChanged) {
            fireEvent(FinancialSummaryChartEvent.Type.STATUS_MESSAGE);
        }
    }

    public void onFontChanged() {
        fireEvent(FinancialSummaryChartEvent.Type.FONT);
    }

    public boolean isLoaded(final CompanyFinancialsEntryType entryType) {
        return loadedTypes.contains(entryType);
    }

    public boolean isPending(final CompanyFinancialsEntryType entryType) {
        return pendingTypes.contains(entryType);
    }

    public boolean hasData(final CompanyFinancialsEntryType entryType) {
        switch (entryType) {
            case STOCK_PRICE:
                // Price data counts as present only when a summary exists and its price list is
                // non-empty.
                return summary == null ? false : !summary.getPrices().isEmpty();
            case EPS:
            case DIVIDEND:
            case REVENUE:
                // The three statement types share one financials object, so any non-empty
                // financials reports data for all of them.
                return !CompanyFinancials.isEmpty(financials);
            default:
                // An unknown type is reported and then falls through to return false.
                StringUtils.reportError("Unexpected entry type:" + entryType);
        }
        return false;
    }

    public boolean hasSummaryData() {
        // Checks the three statement types first and falls back to price data, so either source
        // makes this true.
        for (final CompanyFinancialsEntryType entryType : SUMMARY_ENTRY_TYPES) {
            if (hasData(entryType)) {
                return true;
            }
        }
        return hasData(CompanyFinancialsEntryType.STOCK_PRICE);
    }

    public void requestType(final CompanyFinancialsEntryType entryType) {
        // Passes forceRefresh false, so a type that is not selected is ignored.
        loadType(entryType, false);
    }

    private void refreshLoadedTypes() {
        if (selectedTypes == null) {
            return;
        }
        if (!isObserving()) {
            return;
        }
        boolean priceRequested = false;
        for (final CompanyFinancialsEntryType entryType : selectedTypes) {
            // A type is requested only if it is neither loaded, holding data, nor already pending.
            if (!isLoaded(entryType) && !hasData(entryType) && !isPending(entryType)) {
                requestType(entryType);
                // priceData() is asked only of types actually requested here; one such type is
                // enough to trigger a single history request after the loop.
                if (entryType.priceData()) {
                    priceRequested = true;
                }
            }
        }
        if (priceRequested) {
            requestFinancials(contract);
        }
    }

    private void loadType(final CompanyFinancialsEntryType entryType, final boolean forceRefresh) {
        if (!isReady()) {
            return;
        }
        if (!selectedTypes.contains(entryType) && !forceRefresh) {
            return;
        }
        // The old series and loaded flag are dropped before the type is marked pending, so readers
        // see it as pending, not loaded.
        seriesByType.remove(entryType);
        loadedTypes.remove(entryType);
        pendingTypes.add(entryType);
        switch (entryType) {
            case STOCK_PRICE:
                // Price data also posts a contract notice to the event thread, then leaves the
                // switch and makes the same financials request as the statement types.
                notifyContractChanged(contract);
                break;
            case EPS:
            case DIVIDEND:
            case REVENUE:
                break;
            default:
                // An unknown type returns before any request is sent.
                return;
        }
        // financialsListener is shared by all types, so one response serves whichever types are
        // pending.
        getSession().hmdsService().financials().request(contract, financialsListener);
    }

    public Object getTypeData(final CompanyFinancialsEntryType entryType) {
        switch (entryType) {
            case STOCK_PRICE:
                return summary;
            case EPS:
            case DIVIDEND:
            case REVENUE:
                // The same financials object is returned for EPS, DIVIDEND and REVENUE.
                return financials;
            default:
                return null;
        }
    }

    private void scheduleMarketDataRefresh() {
        // A retry is scheduled only when a contract is ready, price data is still missing and
        // STOCK_PRICE is selected; otherwise nothing happens.
        if (!isReady() || hasData(CompanyFinancialsEntryType.STOCK_PRICE)
                || !copySelectedTypes().contains(CompanyFinancialsEntryType.STOCK_PRICE)) {
            return;
        }
        // Runs the retry task after a delay of 1000 instead of immediately.
        DelayedTask.schedule(1000, new FixRequestEntry(this));
    }

    private void notifyContractChanged(final Contract2 contract) {
        SwingUtilities.invokeLater(new SummaryModel(this, contract));
    }

    private void requestFinancials(final Contract2 contract) {
        // Returns without a request when the contract is empty.
        if (Contract2.isEmpty(contract)) {
            return;
        }
        // Asks the history service for the contract's data with the feed defaults; the handler
        // receives the contract it was built for.
        getSession().hmdsService().history().request(contract.conid(), contract.secType(), contract.exchange(), contract.currency(), FeedDefaults.DEFAULT_TYPE,
                FeedDefaults.defaultSources(), new MouseHandler(this, contract));
    }

    private static Object buildKey(final TwsChartSettings chartSettings,
            final TwsGraphSettings graphSettings, final long timestamp) {
        // A key exists only for whole-minute timestamps, e.g. 120000 gives "120000" followed by
        // the graph id and chart id, while 120001 gives null.
        return timestamp % MILLIS_PER_MINUTE == 0 ? String.valueOf(timestamp) + graphSettings.getId() + chartSettings.getId() : null;
    }

    private TwsChartSettings createChartSettings(final Contract2 contract) {
        // Stays empty; it is set as the chart's instrument list below.
        final ArrayList instruments = new ArrayList<>();
        final TwsGraphSettings graphSettings = new TwsGraphSettings(true);
        graphSettings.setContract(contract);
        graphSettings.setBars(Bars.DEFAULT);
        graphSettings.setBidAsk(BidAskSettings.forContract(contract));
        // Starts from the workspace chart settings passed through ChartSettingsFactory.copyOf,
        // then adds the single graph under its own key.
        final TwsChartSettings chartSettings = ChartSettingsFactory.copyOf(ClientContext.instance().userSettings().workspace().chartSettings());
        chartSettings.getGraphs().put(graphSettings.getKey(), graphSettings);
        chartSettings.setInstruments(instruments);
        // Marked embedded and not saveable before being returned.
        chartSettings.setEmbedded(true);
        chartSettings.setSaveable(false);
        return chartSettings;
    }

    public List<CompanyFinancialsEntryType> copySelectedTypes() {
        // A new list, so callers can change it without touching the selection.
        return new ArrayList<>(selectedTypes);
    }

    // Returns list of items at given period.
    public List<FinancialEntry2> getFinancialItems(final CompanyFinancialsPeriodType periodType) {
        List<FinancialEntry2> financialItems = null;
        // Both fields are read once into locals, so the checks and the lookup below use the same
        // pair of values.
        final CompanyFinancials localFinancials = financials;
        final Contract2 localContract = contract;
        // Returns null, not an empty list, when there are no financials, no contract, or the
        // financials belong to another contract.
        if (CompanyFinancials.isEmpty(localFinancials) || Contract2.isEmpty(localContract)
                || !localFinancials.isFor(localContract)) {
            return financialItems;
        }
        financialItems = localFinancials.getEntries(periodType);
        return financialItems;
    }

    public void attachButtons(final MdButtonsView buttonsView) {
        // A new handler replaces the field on each attach, so detachButtons removes only the most
        // recent one.
        buttonsHandler = new StaticDynamicToggle(this, commonContext);
        buttonsView.addHandler(buttonsHandler);
    }

    public void detachButtons(final MdButtonsView buttonsView) {
        buttonsView.removeHandler(buttonsHandler);
    }

    @Override
    public void addListener(final WintabEventListener listener) {
        // The copy-on-write set ignores duplicates and lets listeners add or remove themselves
        // while notifyListeners is iterating.
        listeners.add(listener);
    }

    @Override
    public void removeListener(final WintabEventListener listener) {
        listeners.remove(listener);
    }

    public void fireEvent(final FinancialSummaryChartEvent.Type eventType) {
        // Unlike notifyListeners, which calls listeners directly, this hands the dispatch to
        // StringUtils.runOnEdt.
        StringUtils.runOnEdt(new Converter(this, eventType));
    }

    private void notifyListeners(final FinancialSummaryChartEvent.Type eventType) {
        // One event object is built and shared by every listener.
        final ColumnSelection notice = new ColumnSelection(this, eventType);
        for (final WintabEventListener listener : listeners) {
            listener.onEvent(notice);
        }
        // A permission event also retries the price data load, within the limits checked in
        // scheduleMarketDataRefresh.
        if (eventType == FinancialSummaryChartEvent.Type.MARKET_DATA_PERMISSIONS) {
            scheduleMarketDataRefresh();
        }
    }

    // Accessors used by the helper classes of this model.

    static Rectangle2D setChartBounds(final FinancialSummaryChart chart, final Rectangle2D bounds) {
        // Each setter in this group stores the value and returns it unchanged.
        chart.chartBounds = bounds;
        return bounds;
    }

    static Rectangle2D setLegendBounds(final FinancialSummaryChart chart, final Rectangle2D bounds) {
        chart.legendBounds = bounds;
        return bounds;
    }

    static double[] setValues(final FinancialSummaryChart chart, final double[] values) {
        chart.values = values;
        return values;
    }

    static Set summaryTypes() {
        return SUMMARY_ENTRY_TYPES;
    }

    /**
     * Returns the live set, so changes made by a caller show up in isLoaded.
     */
    static Set loadedTypesOf(final FinancialSummaryChart chart) {
        return chart.loadedTypes;
    }

    static CompanyFinancials setFinancials(final FinancialSummaryChart chart, final CompanyFinancials financials) {
        chart.financials = financials;
        return financials;
    }

    /**
     * Live set as well; helpers that clear entries here end the pending state that
     * refreshLoadedTypes checks.
     */
    static Set pendingTypesOf(final FinancialSummaryChart chart) {
        return chart.pendingTypes;
    }

    static boolean isDataRequested(final FinancialSummaryChart chart) {
        return chart.dataRequested;
    }

    static Contract2 contractOf(final FinancialSummaryChart chart) {
        return chart.contract;
    }

    static ClientContext sessionOf(final FinancialSummaryChart chart) {
        return chart.getSession();
    }

    static boolean isReadyOf(final FinancialSummaryChart chart) {
        return chart.isReady();
    }

    static InstrumentState contractRecordOf(final FinancialSummaryChart chart) {
        return chart.getContractRecord();
    }

    static QueryError queryErrorOf(final FinancialSummaryChart chart) {
        return chart.queryError;
    }

    /**
     * The live selection set, not the copy made by copySelectedTypes.
     */
    static Set selectedTypesOf(final FinancialSummaryChart chart) {
        return chart.selectedTypes;
    }

    static Runnable resetRunnableOf(final FinancialSummaryChart chart) {
        return chart.resetRunnable;
    }

    static void refreshLoadedTypesOf(final FinancialSummaryChart chart) {
        chart.refreshLoadedTypes();
    }

    static void notifyListenersOf(final FinancialSummaryChart chart, final FinancialSummaryChartEvent.Type eventType) {
        chart.notifyListeners(eventType);
    }

    static void applyObservingOf(final FinancialSummaryChart chart, final boolean observing) {
        chart.applyObserving(observing);
    }

    static TwsChartSettings setChartSettings(final FinancialSummaryChart chart, final TwsChartSettings chartSettings) {
        chart.chartSettings = chartSettings;
        return chartSettings;
    }

    static TwsChartSettings createChartSettingsOf(final FinancialSummaryChart chart, final Contract2 contract) {
        return chart.createChartSettings(contract);
    }

    static TwsGraphSettings setGraphSettings(final FinancialSummaryChart chart, final TwsGraphSettings graphSettings) {
        chart.graphSettings = graphSettings;
        return graphSettings;
    }

    static TwsChartSettings chartSettingsOf(final FinancialSummaryChart chart) {
        return chart.chartSettings;
    }

    static TwsGraphSettings graphSettingsOf(final FinancialSummaryChart chart) {
        return chart.graphSettings;
    }

    static void releaseChartOf(final FinancialSummaryChart chart) {
        chart.releaseChart();
    }

    static ActionHelper setChartView(final FinancialSummaryChart chart, final ActionHelper chartView) {
        chart.chartView = chartView;
        return chartView;
    }

    static Object buildKeyOf(final TwsChartSettings chartSettings, final TwsGraphSettings graphSettings, final long timestamp) {
        return buildKey(chartSettings, graphSettings, timestamp);
    }

    static ActionHelper chartViewOf(final FinancialSummaryChart chart) {
        return chart.chartView;
    }

    static RecordListener recordListenerOf(final FinancialSummaryChart chart) {
        return chart.recordListener;
    }

    static Adjustments setHistory(final FinancialSummaryChart chart, final Adjustments history) {
        chart.history = history;
        return history;
    }

    static Runnable refreshRunnableOf(final FinancialSummaryChart chart) {
        return chart.refreshRunnable;
    }

    /**
     * The live series map, returned without type parameters.
     */
    static Map seriesByTypeOf(final FinancialSummaryChart chart) {
        return chart.seriesByType;
    }

    static QueryError setQueryError(final FinancialSummaryChart chart, final QueryError queryError) {
        chart.queryError = queryError;
        return queryError;
    }

    static FinancialSummary setSummary(final FinancialSummaryChart chart, final FinancialSummary summary) {
        chart.summary = summary;
        return summary;
    }

    static ThrottledRunner schedulerOf(final FinancialSummaryChart chart) {
        return chart.scheduler;
    }
}
