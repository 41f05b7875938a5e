/*
 * Every notice method has an empty body, and both accepts methods answer false, so a caller that
 * asks before handling a dated volatility or an expiry skips it. toString gives the name under
 * which this listener shows up in logs and debug output.
 */
package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.Greeks;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.odm.ia.HistVolCurve;

import feature.volatilitylab.base.CustomDate;

import java.util.Map;

import jclient.Contract2;

import jfix.OptionRight;

/**
 * The listener used where a chart has none: it takes no data (nothing is accepted) and ignores
 * every notice. It holds no state, so one instance serves every chart.
 */
final class OkAction implements VolCurveListener {

	@Override public void onVolCurveUpdate(ModelVolatility.VolCurveType volType, ChartSeries serie, VolCurveSnapshot snapshot) { }

	@Override public void onVolCurveMap(ModelVolatility.VolCurveType volType, ChartSeries serie, Map<Double, Volatility> curve) { }

	@Override public void onHistVolCurve(HistVolCurve.Source source, CustomDate date, ChartSeries serie, Curve curve) { }

	@Override public void onIntervalData(ChartSeries serie, double price, OptionRight right, IntervalData ivl) { }

	/**
	 * Series removals are ignored, so nothing is kept per series.
	 */
	@Override public void onSeriesRemoved(ChartSeries serie) { }

	@Override public void onVolatility(ChartSeries serie, double market, OptionRight right, Volatility vol) { }

	/** Nothing is processed for a chart without a listener. */
	@Override
	public boolean acceptsDatedVolatility(ChartSeries serie, CustomDate date, double market, OptionRight right, Volatility vol) {
		// false makes the caller drop the dated volatility instead of passing it on.
		return false;
	}

	/** Nothing is processed for a chart without a listener. */
	@Override
	public boolean acceptsExpiry(ChartSeries serie, CustomDate date, OptionRight right, Expiry expiry) {
		// false makes the caller drop the expiry instead of recording it.
		return false;
	}

	@Override public void onGreeks(ChartSeries serie, CustomDate date, OptionRight right, Greeks greeks) { }

	@Override public void onPriceVolatility(ChartSeries serie, double price, OptionRight right, Volatility sigma) { }

	@Override public void onDatedVolatility(ChartSeries serie, CustomDate date, OptionRight right, double market, Volatility vol) { }

	@Override public void onDateChanged(ChartSeries serie, CustomDate date) { }

	@Override public void onSeriesAdded(ChartSeries serie) { }

	@Override public void onSeriesSelected(ChartSeries serie) { }

	@Override public void onSeriesCleared(ChartSeries serie) { }

	@Override public void onContract(ChartSeries serie, Contract2 con) { }

	@Override public void onPriceInterval(ChartSeries serie, double price, OptionRight right, IntervalData ivl) { }

	/**
	 * Enabling and disabling change nothing here, since the listener keeps no enabled state.
	 */
	@Override public void onEnabledChanged(boolean enabled) { }

	@Override public void onHistVolCurveCleared(HistVolCurve.Source source, CustomDate date, ChartSeries serie, Curve curve) { }

	@Override
	public String toString() {
		// The name under which this listener appears wherever it is printed.
		return "VolCurveListener.DEFAULT";
	}
}
