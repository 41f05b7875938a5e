/*
 * Forwards each VolCurveListener call, event or query alike, to whatever listener the holder
 * contains at the moment of that call, and falls back to VolCurveListener.DEFAULT when it contains
 * null. The target is looked up again on every call and never stored, so replacing the holder's
 * content redirects all later calls without re-registering this object anywhere. The class keeps
 * no state besides the holder reference. It checks no arguments and does not alter results:
 * values, including null ones, come back exactly as the chosen listener returns them.
 */
package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.Greeks;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.Holder;
import com.ib.jolt.util.IndexedMap;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import ia.altatec.Constants;
import ia.altatec.ImportedFit;
import ia.altatec.VolPriceChoice;

import java.util.List;
import java.util.Map;

import jclient.Contract2;

import jfix.OptionRight;

/**
 * Delegates every call to the listener in a holder, or to the default listener when the holder is empty.
 *
 */
class HolderModelDelegate implements VolCurveListener {

	/**
	 * Read on every call; its content may be absent or replaced at any time, while the holder
	 * reference itself stays fixed for the object's lifetime.
	 */
	private final Holder<? extends VolCurveListener> holder;


	/**
	 * The holder is not read here, so it may still be empty when this object is created; a null
	 * holder reference would only fail on the first forwarded call.
	 */
	public HolderModelDelegate(final Holder<? extends VolCurveListener> holder) {
		this.holder = holder;
	}



	/**
	 * Resolves the target for one call: holder.get() is read once, and a null result is replaced
	 * by DEFAULT, inherited from VolCurveListener, so callers of this method never get null. For
	 * example, with an empty holder, primaryStart() answers whatever DEFAULT answers.
	 */
	private VolCurveListener getDelegate() {
		final VolCurveListener listener = holder.get();
		return listener != null ? listener : DEFAULT;
	}



	/**
	 * Event callbacks such as this one return nothing; the arguments pass through unchanged and in
	 * the same order, and any exception thrown by the chosen listener reaches the caller.
	 */
	@Override
	public void onContract(final ChartSeries series, final Contract2 contract) {
		getDelegate().onContract(series, contract);
	}


	@Override
	public void onVolatility(final ChartSeries series,
			final double strike,
			final OptionRight right,
			final Volatility v) {
		getDelegate().onVolatility(series, strike, right, v);
	}


	@Override
	public void onPriceVolatility(final ChartSeries series,
			final double strike,
			final OptionRight right,
			final Volatility v) {
		// Goes to the delegate's onPriceVolatility, never to onVolatility, so price-based and
		// plain volatility updates stay on separate paths.
		getDelegate().onPriceVolatility(series, strike, right, v);
	}


	@Override
	public void onGreeks(final ChartSeries series, final CustomDate date, final OptionRight right, final Greeks greeks) {
		getDelegate().onGreeks(series, date, right, greeks);
	}


	@Override
	public void onPriceInterval(final ChartSeries series,
			final double strike,
			final OptionRight right,
			final IntervalData data) {
		// Interval data arrives by two routes, this one and onIntervalData below; each forwards
		// only to its own counterpart.
		getDelegate().onPriceInterval(series, strike, right, data);
	}


	@Override
	public void onIntervalData(final ChartSeries chartSeries, final double strike, final OptionRight right, final IntervalData data) {
		getDelegate().onIntervalData(chartSeries, strike, right, data);
	}


	/**
	 * Removal, clearing and addition are separate callbacks. Each reaches only the listener
	 * current at that moment, so a listener swapped into the holder later never receives events
	 * sent before.
	 */
	@Override
	public void onSeriesRemoved(final ChartSeries series) {
		getDelegate().onSeriesRemoved(series);
	}


	@Override
	public void onSeriesCleared(final ChartSeries series) {
		getDelegate().onSeriesCleared(series);
	}


	@Override
	public void onSeriesAdded(final ChartSeries series) {
		getDelegate().onSeriesAdded(series);
	}


	@Override
	public void onDateChanged(final ChartSeries series, final CustomDate date) {
		getDelegate().onDateChanged(series, date);
	}


	@Override
	public void onSeriesSelected(final ChartSeries selected) {
		getDelegate().onSeriesSelected(selected);
	}

	/**
	 * Historical curve events carry the source and date along with the series, and both the update
	 * and the clearing keep that argument order when forwarded.
	 */
	@Override
	public void onHistVolCurve(final HistVolCurve.Source source, final CustomDate date, final ChartSeries chartSeries, final Curve curve) {
		getDelegate().onHistVolCurve(source, date, chartSeries, curve);
	}


	@Override
	public void onHistVolCurveCleared(final HistVolCurve.Source source, final CustomDate date, final ChartSeries chartSeries,
									  final Curve newCurve) {
		getDelegate().onHistVolCurveCleared(source, date, chartSeries, newCurve);
	}


	@Override
	public void onVolCurveMap(final ModelVolatility.VolCurveType compute, final ChartSeries chartSeries, final Map<Double, Volatility> a) {
		getDelegate().onVolCurveMap(compute, chartSeries, a);
	}


	/**
	 * Unlike the other callbacks, this one returns the delegate's answer. Its parameter order,
	 * strike before right, differs from onDatedVolatility's, and the forwarding keeps it as is.
	 */
	@Override
	public boolean acceptsDatedVolatility(final ChartSeries series,
			final CustomDate date,
			final double strike,
			final OptionRight right,
			final Volatility v) {
		return getDelegate().acceptsDatedVolatility(series, date, strike, right, v);
	}

	@Override
	public void onVolCurveUpdate(final ModelVolatility.VolCurveType compute, final ChartSeries series, final VolCurveSnapshot vcs) {
		getDelegate().onVolCurveUpdate(compute, series, vcs);
	}


	@Override
	public void onEnabledChanged(final boolean enabled) {
		getDelegate().onEnabledChanged(enabled);
	}


	/**
	 * Takes right before strike, the reverse of acceptsDatedVolatility; because the types differ,
	 * mixing up the order fails to compile.
	 */
	@Override
	public void onDatedVolatility(final ChartSeries series,
			final CustomDate date,
			final OptionRight right,
			final double strike,
			final Volatility v) {
		getDelegate().onDatedVolatility(series, date, right, strike, v);
	}


	/**
	 * Each of the index queries from here down (primary, secondary and tertiary bounds, series,
	 * curve and date indexes) calls getDelegate separately. A caller that combines several of
	 * them, such as a start plus a count, therefore reads them from one listener only while the
	 * holder's content stays unchanged between the calls.
	 */
	@Override
	public int primaryEnd() {
		return getDelegate().primaryEnd();
	}


	@Override
	public int lastSeriesIndex() {
		return getDelegate().lastSeriesIndex();
	}

	/**
	 * The price queries return the delegate's double unchanged, with no substitute for missing
	 * prices added here.
	 */
	@Override
	public double getModelPrice(final Constants.PriceType price, final ChartSeries series, final ModelVolatility.VolCurveType volCurveType) {
		return getDelegate().getModelPrice(price, series, volCurveType);
	}

	@Override
	public double getHistoricalPrice(final Constants.PriceType price, final ChartSeries series, final CustomDate date, final HistVolCurve.Source source, final OptionRight right) {
		return getDelegate().getHistoricalPrice(price, series, date, source, right);
	}

	@Override
	public double getNamedPrice(final Constants.PriceType price, final ChartSeries series, final String description, final OptionRight right) {
		return getDelegate().getNamedPrice(price, series, description, right);
	}

	@Override
	public int firstSeriesIndex() {
		return getDelegate().firstSeriesIndex();
	}


	@Override
	public int primaryCount() {
		return getDelegate().primaryCount();
	}


	@Override
	public int secondaryCount() {
		return getDelegate().secondaryCount();
	}


	@Override
	public int firstCurveIndex() {
		return getDelegate().firstCurveIndex();
	}

	/**
	 * The flag getters are resolved per call like the rest, so flags and the data they describe
	 * may come from different listeners if the holder changes between two calls.
	 */
	@Override
	public VolatilityFlags getModelFlags(final ChartSeries series, final ModelVolatility.VolCurveType compute) {
		return getDelegate().getModelFlags(series, compute);
	}

	@Override
	public VolatilityFlags getFlags(final ChartSeries series) {
		return getDelegate().getFlags(series);
	}

	@Override
	public VolatilityFlags getDatedFlags(final ChartSeries series, final CustomDate date) {
		return getDelegate().getDatedFlags(series, date);
	}

	@Override
	public VolatilityFlags getSecondaryFlags(final ChartSeries series) {
		return getDelegate().getSecondaryFlags(series);
	}

	@Override
	public VolatilityFlags getHistoricalFlags(final ChartSeries series, final CustomDate date) {
		return getDelegate().getHistoricalFlags(series, date);
	}

	@Override
	public VolatilityFlags getNamedFlags(final ChartSeries series, final String key) {
		return getDelegate().getNamedFlags(series, key);
	}

	@Override
	public VolatilityFlags getSecondaryDatedFlags(final ChartSeries series, final CustomDate date) {
		return getDelegate().getSecondaryDatedFlags(series, date);
	}

	@Override
	public VolatilityFlags getSecondaryHistoricalFlags(final ChartSeries series, final CustomDate date) {
		return getDelegate().getSecondaryHistoricalFlags(series, date);
	}

	@Override
	public int lastCurveIndex() {
		return getDelegate().lastCurveIndex();
	}


	@Override
	public int primaryStart() {
		return getDelegate().primaryStart();
	}


	@Override
	public int secondaryStart() {
		return getDelegate().secondaryStart();
	}


	@Override
	public int secondaryEnd() {
		return getDelegate().secondaryEnd();
	}


	@Override
	public int tertiaryStart() {
		return getDelegate().tertiaryStart();
	}


	@Override
	public int tertiaryEnd() {
		return getDelegate().tertiaryEnd();
	}


	@Override
	public List<Integer> getSeriesIndexes(final CustomDate date) {
		return getDelegate().getSeriesIndexes(date);
	}


	@Override
	public Integer getDateIndex(final CustomDate date) {
		return getDelegate().getDateIndex(date);
	}


	@Override
	public int dateCount() {
		return getDelegate().dateCount();
	}


	@Override
	public CustomDate getDate(final int index) {
		return getDelegate().getDate(index);
	}


	@Override
	public CustomDate getSeriesDate(final int index) {
		return getDelegate().getSeriesDate(index);
	}


	@Override
	public int firstDateIndex() {
		return getDelegate().firstDateIndex();
	}


	@Override
	public int lastDateIndex() {
		return getDelegate().lastDateIndex();
	}

	/**
	 * Reports the current delegate's flag. It is not a stored copy of the value last passed to
	 * onEnabledChanged, so it follows a change of holder content at once.
	 */
	@Override
	public boolean isEnabled() {
		return getDelegate().isEnabled();
	}


	@Override
	public List<CustomDate> getDates() {
		return getDelegate().getDates();
	}


	/**
	 * Curve lookups return the delegate's Curve as is, null included, for the given date, series
	 * and source.
	 */
	@Override
	public Curve getHistoricalCurve(final CustomDate date, final ChartSeries chartSeries, final HistVolCurve.Source source) {
		return getDelegate().getHistoricalCurve(date, chartSeries, source);
	}


	@Override
	public Curve getSecondaryHistoricalCurve(final CustomDate date, final ChartSeries chartSeries, final HistVolCurve.Source source) {
		return getDelegate().getSecondaryHistoricalCurve(date, chartSeries, source);
	}


	/**
	 * The map returned is the delegate's own object; this class neither copies nor wraps it, so
	 * changes made through it reach the delegate's data.
	 */
	@Override
	public IndexedMap<Double, Volatility> getHistoricalVolatilities(final CustomDate date, final ChartSeries chartSeries, final HistVolCurve.Source source) {
		return getDelegate().getHistoricalVolatilities(date, chartSeries, source);
	}


	@Override
	public IndexedMap<Double, Volatility> getSecondaryHistoricalVolatilities(final CustomDate date, final ChartSeries chartSeries, final HistVolCurve.Source source) {
		return getDelegate().getSecondaryHistoricalVolatilities(date, chartSeries, source);
	}


	@Override
	public IndexedMap<Double, Volatility> getVolatilities(final ChartSeries chartSeries, final OptionRight right) {
		return getDelegate().getVolatilities(chartSeries, right);
	}


	@Override
	public IndexedMap<Double, Volatility> getDatedVolatilities(final ChartSeries chartSeries, final CustomDate date, final OptionRight right) {
		return getDelegate().getDatedVolatilities(chartSeries, date, right);
	}


	@Override
	public IndexedMap<Double, Volatility> getSecondaryDatedVolatilities(final ChartSeries chartSeries, final CustomDate date, final OptionRight right) {
		return getDelegate().getSecondaryDatedVolatilities(chartSeries, date, right);
	}


	@Override
	public IndexedMap<Double, Volatility> getModelVolatilities(final ModelVolatility.VolCurveType volCurveType, final ChartSeries chartSeries) {
		return getDelegate().getModelVolatilities(volCurveType, chartSeries);
	}

	/**
	 * Market status and the three expiry lookups forward to the current delegate with no caching
	 * between calls.
	 */
	@Override
	public MarketStatus getMarketStatus(final ChartSeries series) {
		return getDelegate().getMarketStatus(series);
	}

	@Override
	public Expiry getDatedExpiry(final ChartSeries series, final CustomDate date, final OptionRight right) {
		return getDelegate().getDatedExpiry(series, date, right);
	}

	@Override
	public Expiry getModelExpiry(final ChartSeries series, final ModelVolatility.VolCurveType modelType){
		return getDelegate().getModelExpiry(series, modelType);
	}

	@Override
	public Expiry getHistoricalExpiry(final ChartSeries series, final CustomDate historicalDate, final HistVolCurve.Source source) {
		return getDelegate().getHistoricalExpiry(series, historicalDate, source);
	}

	/**
	 * The decision whether an expiry is accepted belongs entirely to the delegate.
	 */
	@Override
	public boolean acceptsExpiry(final ChartSeries series, final CustomDate date, final OptionRight right, final Expiry expiry) {
		return getDelegate().acceptsExpiry(series, date, right, expiry);
	}

	@Override
	public IndexedMap<Double, IntervalData> getIntervals(final ChartSeries series, final OptionRight right) {
		return getDelegate().getIntervals(series, right);
	}


	@Override
	public IntervalData getInterval(final ChartSeries series, final OptionRight right, final double strike) {
		return getDelegate().getInterval(series, right, strike);
	}


	/**
	 * The single-strike lookups for named, model and historical volatility each forward their own
	 * parameter order without reordering.
	 */
	@Override
	public Volatility getNamedVolatilityAt(final ChartSeries series, final String date, final double strike) {
		return getDelegate().getNamedVolatilityAt(series, date, strike);
	}

	@Override
	public Volatility getModelVolatilityAt(final ChartSeries series,
						final ModelVolatility.VolCurveType volCurveType,
						final double strike) {
		return getDelegate().getModelVolatilityAt(series, volCurveType, strike);
	}

	@Override
	public Volatility getHistoricalVolatilityAt(final ChartSeries series,
						final CustomDate historicalDate,
						final HistVolCurve.Source source,
						final OptionRight right,
						final double strike) {
		return getDelegate().getHistoricalVolatilityAt(series, historicalDate, source, right, strike);
	}

	@Override
	public Volatility getNamedVolatility(final ChartSeries series, final String date, final OptionRight right) {
		return getDelegate().getNamedVolatility(series, date, right);
	}

	@Override
	public Volatility getHistoricalVolatility(final ChartSeries series,
						final CustomDate historicalDate,
						final HistVolCurve.Source source,
						final OptionRight right) {
		return getDelegate().getHistoricalVolatility(series, historicalDate, source, right);
	}


	@Override
	public IndexedMap<Double, Volatility> getNamedVolatilities(final String method, final ChartSeries chartSeries, final OptionRight right) {
		return getDelegate().getNamedVolatilities(method, chartSeries, right);
	}


	@Override
	public IndexedMap<Double, Volatility> getSecondaryVolatilities(final ChartSeries chartSeries, final OptionRight right) {
		return getDelegate().getSecondaryVolatilities(chartSeries, right);
	}


	/**
	 * Imported fits come from the delegate, keyed by String in an IndexedMap.
	 */
	@Override
	public IndexedMap<String, ImportedFit> getImportedFits() {
		return getDelegate().getImportedFits();
	}


	/**
	 * Availability of a price or volatility choice is decided by the current delegate alone.
	 */
	@Override
	public boolean isChoiceAvailable(final VolPriceChoice type) {
		return getDelegate().isChoiceAvailable(type);
	}

}
