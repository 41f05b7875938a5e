package feature.futtermstruct.chart;

import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.Strings;
import com.ib.jolt.util.log.LogWriter;

import feature.futtermstruct.LiveCurveDates;
import feature.futtermstruct.PriceType;
import feature.futtermstruct.SubscriptionDefaults;
import feature.futtermstruct.model.TermStructureChartDataSource;
import feature.futtermstruct.model.Constraints;
import feature.futtermstruct.model.FinancialValue;
import feature.futtermstruct.model.FuturesTermStructureModel;
import feature.futtermstruct.model.TermStructureSnapshot;
import feature.volatilitylab.base.CustomDate;
import feature.volatilitylab.volatilitycharttool.ParentPredicate;

import solleza.ChartEventType;
import solleza.data.MarkerPrice;
import solleza.data.PricePoint;

import app.gui.R;
import ia.termstruct.Flags;
import ia.termstruct.TermStructSelectable;
import ia.termstruct.TermStructureDomainMode;
import ia.termstruct.TermStructureUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.ExchangeProtocol;
import jclient.record.IAccessLevelListener;
import jclient.record.KeepAlivePreference;
import jclient.record.SetTargetFromMaxPctButton;
import jclient.record.Subscribable;

import jfix.ConidExchangePair;

import ji18n.Language;

import veldaren.wintab.StringValueEvent;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventBase;
import veldaren.wintab.WintabEventListener;

import jutils.CalendarDate;

import nia.DefinitionSource;
import nia.FinancialsPeriod;
import nia.RequestFactory;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Manages the term structure chart: builds and populates the chart data from the model, maintains the subscriptions
 * to the realtime prices and applies contract changes.
 */
public final class TermStructureChartPresenter implements WintabEventListener, Destroyable {

	private final FuturesTermStructureModel futuresModel;
	private final FinancialValue termStructureModel;
	private final TermStructureChartDataSource dataSource;
	private final Flags termStructure;
	/**
	 * Sorted in reverse of CustomDate's natural order, so the no-data message lists the dates in
	 * that reversed order.
	 */
	private final SortedSet<CustomDate> pendingDates = new ConcurrentSkipListSet<>(Collections.reverseOrder());
	/** Holds the resources destroyed together with the chart. */
	private final Destroyables.CollectorView destroyables;
	/** Queries of historical prices. */
	private final ClearingHandler dataFeed;
	/** Key of the collector holding the current data requests in {@link #destroyables}. */
	private final Object lock = new Object();
	/** Publishes the loading status; triggered by {@link #refresh()}. */
	private final DelayedTask updateThread = DelayedTask.create(10, this::showLoading);
	/** The resolved contract for which the chart is constructed */
	private transient Contract2 contract;
	/** Set once the underlying contract is watched */
	private final AtomicBoolean updateQueued = new AtomicBoolean(false);
	/** Contains subscriptions to realtime prices */
	private final Map<CustomDate, Subscribable> subscriptions = new HashMap<>();
	/** Watches the underlying contract. */
	private final TickDataQuery pendingRequests = new TickDataQuery();
	/** Price history keyed by time in millis. */
	private transient NavigableMap<Long, PricePoint> priceHistory;

	/** Current chart data. */
	private volatile TermStructureSeries chartView;
	/** The market status of the instrument for which the chart is constructed. */
	private volatile MarketStatus marketStatus = MarketStatus.UNKNOWN;

	/** Status that informs user that historical data is currently queried */
	public static final WintabEvent HMDS_QUERY_STATUS = StringValueEvent.ofSymbol(ChartEventType.HMDS_QUERY.statusMessage());
	/** Empty status. */
	public static final WintabEvent EMPTY_STATUS = new WintabEventBase();

	/**
	 * Everything opened here is registered in destroyables, so it is released together with the
	 * chart rather than by destroy().
	 */
	public TermStructureChartPresenter(FuturesTermStructureModel futuresModel,
									   FinancialValue termStructureModel,
									   TermStructureChartDataSource dataSource,
									   Flags termStructure,
									   Destroyables.CollectorView destroyables) {

		this.futuresModel = futuresModel;
		this.termStructureModel = termStructureModel;
		this.dataSource = dataSource;
		this.termStructure = termStructure;
		this.destroyables = destroyables;
		dataFeed = new ClearingHandler(dataSource.getFeed(), destroyables);
		destroyables.add(dataFeed);
		// The listener stores every status update; rebuild copies the latest one into each new
		// series.
		final DefinitionSource statusFeed = new DefinitionSource(getContext(), futuresModel.getContract(), new MarketStatusListener(this));
		statusFeed.subscribe();
		destroyables.add(statusFeed);

		// subscribe to the default prices of the underlying
		if (!Contract2.isNull(futuresModel.getContract())) {
			withContract(this::subscribeDefaults);
		}
		LogWriter.Debug(this, "create");
		// Registered last, so events only start to arrive once the feeds and default subscriptions
		// are set up.
		futuresModel.addListener(this);
	}

	public ClientContext getContext() {
		return ClientContext.getInstance();
	}

	/** Starts watching the underlying contract, only once. */
	private void requestRefresh() {
		// Only the first caller passes; the flag is never reset, so the underlying is watched at
		// most once per presenter.
		if (!updateQueued.compareAndSet(false, true)) { // already watched
			return;
		}
		if (!Contract2.isNull(futuresModel.getContract())) {
			withContract(this::watchContract);
		}
	}

	/**
	 * Runs the handler with the resolved contract, requesting the contract first if it is not known yet.
	 * @param callback the external handler
	 */
	private void withContract(Consumer<Contract2> callback) {
		// Three paths: the cached contract runs synchronously, an unresolved one is taken locally,
		// anything else is requested and the callback runs only if that request yields a contract.
		if (contract != null) {
			callback.accept(contract);
			return;
		}
		if (futuresModel.getContract().isUnresolved()) {
			applyContract(futuresModel.getContract().getResolved());
			callback.accept(contract);
			return;
		}
		getContext().getSession().requestContract(
				ConidExchangePair.parse(futuresModel.getContract().getExchange()),
				ExchangeProtocol.CONTRACT_BY_CONID.forId(futuresModel.getContract().getConid()))
				.whenComplete((resolved, e) -> onContractLoaded(callback, resolved, e));
	}

	/**
	 * Updates contract - used data to display in the chart is based on given resolved contract.
	 * @param contract resolved contract
	 */
	private void applyContract(Contract2 contract) {
		// A null contract keeps the previous one.
		if (contract == null) {
			return;
		}
		this.contract = contract;
		// The volatile field is read once so the null check and the call use the same series.
		final TermStructureSeries view = this.chartView;
		if (view == null) {
			return;
		}
		view.setInstrument(contract);
	}

	private void watchContract(Contract2 contract) {
		pendingRequests.watch(contract, new UnderlyingPriceCallback(this, contract));
	}

	/**
	 * Should be called when parent service is being destroyed.
	 */
	@Override public void destroy() {
		// Resources in destroyables are not released here; they go with that collector.
		LogWriter.Debug(this, "destroy");
		futuresModel.removeListener(this);
		updateThread.stop();
		pendingDates.clear();
		pendingRequests.destroy();
		for (Subscribable subscription : subscriptions.values()) {
			subscription.desubscribe();
		}
	}

	@Override public void onEvent(WintabEvent event) {
		// Selection, contract changes and explicit rebuild requests all rebuild the dates list and
		// data.
		if (event instanceof TermStructSelectable || event == FuturesTermStructureModel.CONTRACT_CHANGED || event == R.REBUILD) {
			rebuild(); // rebuild dates list and data
			return;
		}
		if (event == FuturesTermStructureModel.DATES_CHANGED) {
			syncSubscriptions(futuresModel.getDates());
			return;
		}
		// On an access reset or rejection the realtime values are cleared.
		if (event == IAccessLevelListener.Action.RESET || event == IAccessLevelListener.Action.REJECTED) {
			final TermStructureSeries view = chartView;
			if (view != null) {
				view.clearRealtime();
				refresh();
			}
			return;
		}
		if (event instanceof TermStructureDomainMode) {
			final TermStructureSeries view = chartView;
			if (view != null) {
				view.setDomainMode((TermStructureDomainMode)event);
				refresh();
			}
		}
	}

	/**
	 * Registers the realtime subscription for the date and subscribes it if the date is shown.
	 * @param contract subject of the subscription
	 * @param date associated date
	 * @param column which price are interested for
	 */
	private void subscribePrice(Contract2 contract, CustomDate date, MarkerPrice column) {
		// For example column LAST and conid 123 give "FutTS@LAST@123".
		final String id = "FutTS" + "@" + column + "@" + contract.getConid();
		final ParentPredicate subscription = new ParentPredicate(
				id,
				contract,
				KeepAlivePreference.AS_IS,
				column,
				jpm -> onPriceUpdate(date, jpm));
		// Replaces any earlier subscription for the same date.
		subscriptions.put(date, subscription);
		// Subscribed now only when add returns true and the date is shown; otherwise
		// syncSubscriptions can subscribe it later.
		if (destroyables.add(subscription)) {
			if (futuresModel.getDates().contains(date)) {
				subscription.subscribe();
			}
		}
	}

	/** Rebuild data: prepare data series, their content, subscribe to data sources. */
	private void rebuild() {
		if (destroyables.isDestroyed()) {
			return;
		}
		// Takes the previous request collector out under lock; it is destroyed in the finally
		// block, so callbacks of the old requests stop writing to the old series.
		final Destroyable cleanup = destroyables.remove(lock, false);
		try {
			pendingDates.clear();

			final TermStructureSnapshot termStructureSnapshot = termStructureModel.getSnapshot();
			final Set<Contract2> items = Sets.newHashSet(dataSource.lookup(termStructureSnapshot).values());

			final List<CustomDate> dates = futuresModel.getDates();
			// Any date that is neither realtime nor the last date needs the underlying watched.
			final boolean historical = dates.stream().anyMatch(TermStructureChartPresenter::isHistorical);
			if (historical) {
				requestRefresh();
			}

			// adjust term structure: keep the tenors from the first date label on
			Flags termStructure = this.termStructure;
			// Sorted set of labels: the first element is the smallest date label. Date labels
			// {"B","D"} with tenors {"A","C","E"} give {"B","C","D","E"}.
			final Set<String> adjusted = new TreeSet<>();
			dates.stream().map(TermStructureChartPresenter::formatDateKey).forEach(adjusted::add);
			final String firstRequired = Iterables.first(adjusted);
			if (firstRequired == null) { // no dates -> use all tenors
				adjusted.addAll(termStructure.getTenors());
			} else {
				for (final String option : this.termStructure.getTenors()) {
					if (firstRequired.compareTo(option) <= 0) {
						adjusted.add(option);
					}
				}
			}
			// Only the size is compared; a new Flags is built and stored on the model when it
			// differs.
			if (adjusted.size() != termStructure.size()) {
				termStructure = new Flags(adjusted);
				futuresModel.setTermStructure(termStructure);
			}

			final TermStructureSeries oldValues = chartView;
			// The contract may still be null here; applyContract sets the instrument on this
			// series once it resolves.
			final TermStructureSeries dataView = new TermStructureSeries(contract, dataSource, termStructureSnapshot, termStructure, dates);
			dataView.setValues(futuresModel.getChartConfig().getValues());
			dataView.setMarketStatus(marketStatus);
			chartView = dataView;

			// Values of the previous series override the configured ones, so they survive a
			// rebuild.
			if (oldValues != null) {
				chartView.setValues(oldValues.getValues());
			}
			// Must follow the assignment of chartView, because syncSubscriptions writes into it.
			syncSubscriptions(dates);

			final Contract2 instrument = Iterables.first(items);
			final WintabEvent data = Constraints.isMoneyMarket(instrument) ? new MoneyMarketView(dataView) : dataView;
			futuresModel.publish(data);
			// With no dates or no items no request collector is installed, so nothing is left
			// under lock.
			if (dates.isEmpty() || items.isEmpty()) {
				LogWriter.Info(this, "no content", dates, items);
			} else {
				// either get data from price stream or from historical dataset
				LogWriter.Debug(this, "request data", termStructureSnapshot, dates);
				final Destroyables.Collector collector = Destroyables.newCollector();
				// Stored under lock so the next rebuild can remove and destroy it.
				destroyables.put(lock, collector);
				for (CustomDate date : dates) {
					// Stops issuing requests once this collector is destroyed.
					if (collector.isDestroyed()) {
						break;
					}
					// Realtime, last and mark dates use live prices; other dates are queried from
					// history, and only when a last price is available.
					if (TermStructureUtil.isRealtime(date) || LiveCurveDates.LAST_DATE == date || LiveCurveDates.MARK_DATE == date) {
						subscribeAll(items, date, dataView, collector);
						continue;
					}
					if (hasLastPrice()) {
						requestHistory(items, date, dataView, collector);
					}
				}
			}
		} finally {
			Destroyables.silentDestroy(cleanup);
		}
	}

	/** Adds subscriptions for new dates, desubscribes the ones no longer shown and subscribes the rest */
	private void syncSubscriptions(List<CustomDate> dates) {
		for (CustomDate date : dates) {
			// Historical dates get a subscription once; existing entries are reused.
			if (!TermStructureUtil.isRealtime(date) && !LiveCurveDates.isLastDate(date) && !subscriptions.containsKey(date)) {
				final MouseHandler subscription = new MouseHandler(this, date);
				subscriptions.put(date, subscription);
			}
		}
		final boolean hasLast = hasLastPrice();
		final TermStructureSeries view = chartView;

		// Iterates a copy, so the map may change during the loop.
		for (Map.Entry<CustomDate, Subscribable> subscription : subscriptions.entrySet().toArray(new Map.Entry[subscriptions.size()])) {
			// Dates no longer shown are desubscribed and blanked with NaN; their entries stay in
			// the map.
			if (!dates.contains(subscription.getKey())) {
				subscription.getValue().desubscribe();
				if (view != null) {
					view.updateValue(subscription.getKey(), Double.NaN);
				}
				refresh();
			} else if (!LiveCurveDates.isLastDate(subscription.getKey()) && !hasLast) {
				subscription.getValue().desubscribe();
				if (view != null) {
					view.updateValue(subscription.getKey(), Double.NaN);
				}
				refresh();
			} else {
				subscription.getValue().subscribe();
			}
		}
	}

	/** Is available last price for underlying instrument? */
	private boolean hasLastPrice() {
		return futuresModel.getPriceTypes().isAvailable(PriceType.Last);
	}

	public void updateHistoricalPrice(TermStructureSeries dataView, NavigableMap<Long, PricePoint> priceHistory, CustomDate date) {

		if (dataView == null) {
			return;
		}

		// History is keyed by the millis of the normalized date.
		final PricePoint previous = priceHistory == null ?
				null : priceHistory.get(date.normalized().getDate().getTimeInMillis());
		if (previous == null) {
			return;
		}

		// Both updates always run; the refresh follows if either changed.
		final boolean hasValueChanged = dataView.updateValue(date, previous.getValue());
		final String dateLabel = date.normalized().getDate().toLabel();
		final boolean hasLabelChanged = dataView.updateWithLabel(date, dateLabel, previous);
		dataView.putLabel(date, dateLabel);

		if (!hasValueChanged && !hasLabelChanged) {
			return;
		}
		refresh();
	}

	/**
	 * Subscribes to the realtime prices of the items for the given date.
	 * @param items selected items for constructing chart, considered in aggregation
	 * @param date an expiration
	 * @param dataView data set values
	 * @param binding an active binding
	 */
	private void subscribeAll(Set<Contract2> items, final CustomDate date, final TermStructureSeries dataView, Destroyables.Collector binding) {
		// Mark prices are requested per item; suspended items are skipped.
		if (LiveCurveDates.MARK_DATE == date) {
			for (Contract2 item : items) {
				if (item.isSuspended()) {
					continue;
				}
				final FinancialsPeriod request = RequestFactory.create(item, value -> onValue(binding, dataView, date, item, value), 6);
				binding.add(new SetTargetFromMaxPctButton(request, futuresModel.getExecutor()));
			}
			return;
		}

		// Nothing is subscribed for today.
		if (date == CustomDate.today) {
			return;
		}

		final MarkerPrice price;
		if (date == LiveCurveDates.LAST_DATE) {
			price = MarkerPrice.VALID_LAST_OTHERWISE_CLOSE;
		} else {
			if (!hasLastPrice()) {
				return;
			}
			price = MarkerPrice.CLOSE;
		}

		// 604800000 ms = 7 × 24 × 3600 × 1000, one week; yyyyMMdd strings compare in date order.
		final String lastExpInclusive = new Expiry(System.currentTimeMillis() - 604800000L).toYYYYMMDD(); // a week ago
		for (Contract2 item : items) {
			if (item.isSuspended()) {
				final String expiry = item.getExpiry();
				// skip suspended contracts that expired before a week ago
				if (expiry != null && expiry.length() == 8 && expiry.compareTo(lastExpInclusive) < 0) {
					continue;
				}
			}
			final String key = this + "/" + item.getExpiry();

			final ParentPredicate subscription = new ParentPredicate(
					key,
					item,
					SubscriptionDefaults.KEEP_ALIVE,
					price,
					jpm -> onPrice(binding, dataView, date, item, jpm));
			binding.add(new SetTargetFromMaxPctButton(subscription, futuresModel.getExecutor()));
		}
	}

	/**
	 * Queries the historical prices for the given date.
	 * @param items selected items for constructing chart, considered in aggregation
	 * @param date the queried date
	 * @param dataView the destination of loading prices, and monitoring value changes
	 * @param binding an active binding where the query should be pushed
	 */
	private void requestHistory(Set<Contract2> items, final CustomDate date, final TermStructureSeries dataView, Destroyables.Collector binding) {
		// The query status is published before the query is issued.
		futuresModel.publish(HMDS_QUERY_STATUS);
		binding.add(dataFeed.query(date, new DateQueryCallback(this, binding, items, date, dataView)));
	}

	/** Pushes update of data view and its subscriptions. See {@link TermStructureChartPresenter#updateThread }*/
	private void refresh() {
		// After destruction no loading status is triggered.
		if (destroyables.isDestroyed()) {
			return;
		}
		updateThread.trigger();
	}

	private static boolean anyRealtime(Collection<PricePoint> prices) {
		for (final PricePoint jpm : prices) {
			if (jpm == null) {
				continue;
			}
			if (jpm.isRealtime()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Publishes the status listing the dates without historical data.
	 */
	private void showNoDataMessage() {
		if (destroyables.isDestroyed()) {
			return;
		}
		final String message = Strings.join(", ", Strings.asStrings(pendingDates));
		// An empty set publishes EMPTY_STATUS, clearing the message.
		final WintabEvent event = message.isEmpty() ? EMPTY_STATUS :
				StringValueEvent.ofSymbol(Language.getString("No_historical_data_for_sth", new String[]{message}));
		futuresModel.publish(event);
	}

	private void showLoading() {
		futuresModel.publish(ChartHandler.LOADING);
	}

	private void onPrice(final Destroyables.Collector binding,
						 final TermStructureSeries dataView,
						 final CustomDate date,
						 final Contract2 item,
						 final PricePoint prices) {
		// Callbacks of a collector replaced by a later rebuild are ignored.
		if (binding.isDestroyed()) {
			return;
		}
		// Only the first value per date and item is kept.
		if (dataView.addIfAbsent(date, item, prices)) {
			refresh(); // data item loaded -> update the dataset
		}
	}

	private void onValue(final Destroyables.Collector binding,
						 final TermStructureSeries dataView,
						 final CustomDate date,
						 final Contract2 item,
						 final double prices) {
		if (binding.isDestroyed()) {
			return;
		}
		// The bare value is stamped with the current time.
		if (dataView.addIfAbsent(date, item, PricePoint.of(prices).at(System.currentTimeMillis()).build())) {
			refresh(); // data item loaded -> update the dataset
		}
	}

	/**
	 * Label of the given date: today's label for the last date, the date's own label when realtime,
	 * otherwise the label of the normalized date.
	 */
	private static String formatDateKey(CustomDate date) {
		if (LiveCurveDates.isLastDate(date)) {
			return CustomDate.today.getDate().toLabel();
		}
		if (TermStructureUtil.isRealtime(date)) {
			return date.getDate().toLabel();
		}
		return date.normalized().getDate().toLabel();
	}

	private static boolean isHistorical(CustomDate date) {
		if (TermStructureUtil.isRealtime(date)) {
			return false;
		}
		return !LiveCurveDates.isLastDate(date);
	}

	private void onPriceUpdate(CustomDate date, PricePoint jpm) {
		final TermStructureSeries view = chartView;
		if (view == null || !jpm.isRealtime()) { // do not display delayed price
			return;
		}

		boolean hasChanged = false;

		// The close subscription updates the chart only while a last price is available.
		if (date != CustomDate.defaultDate) {
			hasChanged |= view.updateValue(date, jpm.getValue());
		} else {
			if (!hasLastPrice()) {
				return;
			}
			hasChanged |= view.updateValue(date, jpm.getValue());
		}

		// The last date is labelled with today's date.
		final String dateLabel = LiveCurveDates.isLastDate(date) ? CalendarDate.todayLabel() : date.getDate().toLabel();
		hasChanged |= view.updateWithLabel(date, dateLabel, jpm);
		view.putLabel(date, dateLabel);

		if (!hasChanged) {
			return;
		}
		refresh();
	}

	/**
	 * Applies a loaded contract and proceeds with the external callback, unless the contract is missing or the
	 * presenter is destroyed.
	 * @param callback external handler
	 * @param resolved the hopefully resolved contract
	 * @param ex exception thrown during the contract resolution
	 */
	private void onContractLoaded(Consumer callback, Contract2 resolved, Throwable ex) {
		// On a null contract or a failure the callback never runs; a failure is logged.
		if (ex != null) {
			LogWriter.Info(this, "contract request failed", futuresModel.getContract(), ex);
			return;
		}
		if (Contract2.isNull(resolved)) {
			return;
		}
		// A contract loaded after destruction is not applied.
		if (destroyables.isDestroyed()) {
			return;
		}
		applyContract(resolved);
		callback.accept(resolved);
	}

	/**
	 * Subscribes the realtime prices of the given contract: mark, last and close.
	 * @param item the contract
	 */
	private void subscribeDefaults(Contract2 item) {
		// Mark and last use their own dates; close is stored under CustomDate.defaultDate.
		subscribePrice(item, LiveCurveDates.MARK_DATE, MarkerPrice.MARK);
		subscribePrice(item, LiveCurveDates.LAST_DATE, MarkerPrice.LAST);
		subscribePrice(item, CustomDate.defaultDate, MarkerPrice.CLOSE);
	}

	void setMarketStatus(MarketStatus marketStatus) {
		this.marketStatus = marketStatus;
	}

	TermStructureSeries getChartView() {
		return chartView;
	}

	void refreshChart() {
		refresh();
	}

	void setPriceHistory(NavigableMap<Long, PricePoint> priceHistory) {
		this.priceHistory = priceHistory;
	}

	FuturesTermStructureModel getFuturesModel() {
		return futuresModel;
	}

	boolean isLastPriceAvailable() {
		return hasLastPrice();
	}

	NavigableMap<Long, PricePoint> getPriceHistory() {
		return priceHistory;
	}

	Map<CustomDate, Subscribable> getSubscriptions() {
		return subscriptions;
	}

	static boolean containsRealtime(Collection<PricePoint> prices) {
		return anyRealtime(prices);
	}

	SortedSet<CustomDate> getPendingDates() {
		return pendingDates;
	}

	static SortedSet<CustomDate> getPendingDates(TermStructureChartPresenter presenter) {
		return presenter.getPendingDates();
	}

	static boolean hasRealtimePrice(Collection<PricePoint> prices) {
		return anyRealtime(prices);
	}

	static void showNoData(TermStructureChartPresenter presenter) {
		presenter.showNoDataMessage();
	}

	static void refreshChart(TermStructureChartPresenter presenter) {
		presenter.refresh();
	}

	static void setPriceHistory(TermStructureChartPresenter presenter, NavigableMap<Long, PricePoint> priceHistory) {
		presenter.setPriceHistory(priceHistory);
	}

	static FuturesTermStructureModel getModel(TermStructureChartPresenter presenter) {
		return presenter.getFuturesModel();
	}

	static boolean checkLastPrice(TermStructureChartPresenter presenter) {
		return presenter.hasLastPrice();
	}

	static TermStructureSeries getChartView(TermStructureChartPresenter presenter) {
		return presenter.getChartView();
	}

	void publishNoDataMessage() {
		showNoDataMessage();
	}

}
