/*
 * Every lookup has a do-nothing default, so an implementor such as BotAction overrides only the
 * families of data it serves, and a chart can query any series before data arrives. The lookups
 * fall into families by where a curve comes from: the live model, dated curves, historical curves
 * by source, curves named by a string, and secondary copies of several of these. Results are keyed
 * by chart series and, as needed, by option right, date, source or strike. Missing numbers come
 * back as NaN or Volatility.NAN and missing objects as null, so callers must check for both.
 */
package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.MarketStatus;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.IndexedMap;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import ia.altatec.Constants;
import ia.altatec.ImportedFit;
import ia.altatec.VolPriceChoice;

import java.util.Collections;
import java.util.List;

import jfix.OptionRight;

/**
 * What a chart reads back from the data its listener collected: the series and date indexes of
 * the plot, and per series the volatilities, prices, flags, expiries and intervals by source. By
 * default nothing is held: index ranges are empty and every lookup finds nothing.
 */
public interface ChartDataSource {

	default int firstSeriesIndex() {
		return 0;
	}

	/**
	 * The last index is -1 and the first is 0, so the range is empty: a loop from first to last
	 * inclusive runs zero times.
	 */
	default int lastSeriesIndex() {
		return -1;
	}

	default int firstCurveIndex() {
		return 0;
	}

	/**
	 * The curve index range is empty in the same way as the series index range.
	 */
	default int lastCurveIndex() {
		return -1;
	}

	/** The series indexes that show the date. */
	default List<Integer> getSeriesIndexes(CustomDate date) {
		// This returns an empty list rather than null, so callers can iterate the result without a
		// check.
		return Collections.emptyList();
	}

	/** The index of the date, or null when it is not shown. */
	default Integer getDateIndex(CustomDate date) {
		// The result is a boxed Integer so that null can mark a date that is not shown; unboxing
		// it without a check throws NullPointerException.
		return null;
	}

	default int dateCount() {
		return 0;
	}

	/**
	 * With dateCount at 0, every index is out of range; the default returns null instead of
	 * throwing.
	 */
	default CustomDate getDate(int index) {
		return null;
	}

	default int firstDateIndex() {
		return 0;
	}

	default int lastDateIndex() {
		// The date index range is empty, matching dateCount of 0.
		return -1;
	}

	/** The dates shown, in index order. */
	default List<CustomDate> getDates() {
		return Collections.emptyList();
	}

	/** Whether the data is collected at all. */
	default boolean isEnabled() {
		// False fits the defaults below, since every lookup in them finds nothing.
		return false;
	}

	default double getModelPrice(Constants.PriceType price, ChartSeries series, ModelVolatility.VolCurveType volCurveType) {
		// The default is NaN rather than zero, so a missing price cannot pass for a real one; test
		// it with Double.isNaN, since NaN is not equal even to itself.
		return Double.NaN;
	}

	default double getHistoricalPrice(Constants.PriceType price, ChartSeries series, CustomDate date, HistVolCurve.Source source,
			OptionRight right) {
		return Double.NaN;
	}

	default double getNamedPrice(Constants.PriceType price, ChartSeries series, String description, OptionRight right) {
		return Double.NaN;
	}

	default VolatilityFlags getModelFlags(ChartSeries series, ModelVolatility.VolCurveType compute) {
		// Each flag lookup returns the shared EMPTY instance, the same object on every call.
		return VolatilityFlags.EMPTY;
	}

	default VolatilityFlags getFlags(ChartSeries series) {
		return VolatilityFlags.EMPTY;
	}

	default VolatilityFlags getDatedFlags(ChartSeries series, CustomDate date) {
		return VolatilityFlags.EMPTY;
	}

	default VolatilityFlags getSecondaryFlags(ChartSeries series) {
		return VolatilityFlags.EMPTY;
	}

	default VolatilityFlags getHistoricalFlags(ChartSeries series, CustomDate date) {
		return VolatilityFlags.EMPTY;
	}

	default VolatilityFlags getNamedFlags(ChartSeries series, String key) {
		return VolatilityFlags.EMPTY;
	}

	default VolatilityFlags getSecondaryDatedFlags(ChartSeries series, CustomDate date) {
		return VolatilityFlags.EMPTY;
	}

	default VolatilityFlags getSecondaryHistoricalFlags(ChartSeries series, CustomDate date) {
		return VolatilityFlags.EMPTY;
	}

	default Curve getHistoricalCurve(CustomDate date, ChartSeries chartSeries, HistVolCurve.Source source) {
		// Curves come back as null, unlike the volatility maps, so this result needs a null check.
		return null;
	}

	default Curve getSecondaryHistoricalCurve(CustomDate date, ChartSeries chartSeries, HistVolCurve.Source source) {
		return null;
	}

	default IndexedMap<Double, Volatility> getHistoricalVolatilities(CustomDate date, ChartSeries chartSeries,
			HistVolCurve.Source source) {
		// Each call builds a new empty map, so no two callers share an instance through these
		// defaults.
		return new EmptyVolatilityMap();
	}

	default IndexedMap<Double, Volatility> getSecondaryHistoricalVolatilities(CustomDate date, ChartSeries chartSeries,
			HistVolCurve.Source source) {
		return new EmptyVolatilityMap();
	}

	default IndexedMap<Double, Volatility> getVolatilities(ChartSeries chartSeries, OptionRight right) {
		return new EmptyVolatilityMap();
	}

	default IndexedMap<Double, Volatility> getSecondaryVolatilities(ChartSeries chartSeries, OptionRight right) {
		return new EmptyVolatilityMap();
	}

	default IndexedMap<Double, Volatility> getDatedVolatilities(ChartSeries chartSeries, CustomDate date, OptionRight right) {
		return new EmptyVolatilityMap();
	}

	default IndexedMap<Double, Volatility> getSecondaryDatedVolatilities(ChartSeries chartSeries, CustomDate date,
			OptionRight right) {
		return new EmptyVolatilityMap();
	}

	default IndexedMap<Double, Volatility> getModelVolatilities(ModelVolatility.VolCurveType volCurveType, ChartSeries chartSeries) {
		return new EmptyVolatilityMap();
	}

	default IndexedMap<Double, Volatility> getNamedVolatilities(String method, ChartSeries chartSeries, OptionRight right) {
		return new EmptyVolatilityMap();
	}

	default MarketStatus getMarketStatus(ChartSeries series) {
		// UNKNOWN is returned rather than null when no status is held.
		return MarketStatus.UNKNOWN;
	}

	default Expiry getDatedExpiry(ChartSeries series, CustomDate date, OptionRight right) {
		// An expiry is null when no curve is known for the series.
		return null;
	}

	default Expiry getModelExpiry(ChartSeries series, ModelVolatility.VolCurveType modelType) {
		return null;
	}

	default Expiry getHistoricalExpiry(ChartSeries series, CustomDate historicalDate, HistVolCurve.Source source) {
		return null;
	}

	default IndexedMap<Double, IntervalData> getIntervals(ChartSeries series, OptionRight right) {
		// The interval map is empty but never null, so ranging over intervals needs no check,
		// while the single-strike getInterval below returns null and does need one.
		return IndexedMap.unmodifiableView(new IndexedMap<Double, IntervalData>());
	}

	default IntervalData getInterval(ChartSeries series, OptionRight right, double strike) {
		return null;
	}

	default Volatility getNamedVolatilityAt(ChartSeries series, String date, double strike) {
		// Single-point volatilities default to Volatility.NAN rather than null, matching the NaN
		// prices above.
		return Volatility.NAN;
	}

	default Volatility getModelVolatilityAt(ChartSeries series, ModelVolatility.VolCurveType volCurveType, double strike) {
		return Volatility.NAN;
	}

	default Volatility getHistoricalVolatilityAt(ChartSeries series, CustomDate historicalDate, HistVolCurve.Source source,
			OptionRight right, double strike) {
		return Volatility.NAN;
	}

	default Volatility getNamedVolatility(ChartSeries series, String date, OptionRight right) {
		return Volatility.NAN;
	}

	default Volatility getHistoricalVolatility(ChartSeries series, CustomDate historicalDate, HistVolCurve.Source source,
			OptionRight right) {
		return Volatility.NAN;
	}

	/** The fits imported from files, by name. */
	default IndexedMap<String, ImportedFit> getImportedFits() {
		// The fit map is empty by default, so iterating its values runs zero times.
		return IndexedMap.unmodifiableView(new IndexedMap<String, ImportedFit>());
	}

	default boolean isChoiceAvailable(VolPriceChoice type) {
		// No volatility or price choice is offered until an implementor overrides this.
		return false;
	}
}
