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
 * Callback for per-series chart data and series lifecycle. DEFAULT is one static shared instance,
 * so it must not hold per-chart state.
 */
public interface VolCurveListener extends BotAction {

	public static final VolCurveListener DEFAULT = new OkAction();

	public void onVolCurveUpdate(ModelVolatility.VolCurveType volType,
			ChartSeries serie, VolCurveSnapshot snapshot);

	public void onVolCurveMap(ModelVolatility.VolCurveType volType,
			ChartSeries serie, Map<Double, Volatility> curve);

	/**
	 * Takes the same arguments as onHistVolCurveCleared.
	 */
	public void onHistVolCurve(HistVolCurve.Source source, CustomDate date,
			ChartSeries serie, Curve curve);

	/**
	 * Same signature as onPriceInterval.
	 */
	public void onIntervalData(ChartSeries serie, double price,
			OptionRight right, IntervalData ivl);

	public void onSeriesRemoved(ChartSeries serie);

	/**
	 * Here market comes before right; onDatedVolatility takes them in the opposite order.
	 */
	public void onVolatility(ChartSeries serie, double market,
			OptionRight right, Volatility vol);

	/**
	 * Indicates if a dated volatility is to be processed.
	 *
	 * @param serie the requested series
	 * @param date associated date
	 * @param market the underlying price
	 * @param right The type of option data (call/put)
	 * @param vol the volatility
	 *
	 * @return whether the volatility is to be processed
	 */
	public boolean acceptsDatedVolatility(ChartSeries serie, CustomDate date,
			double market, OptionRight right, Volatility vol);

	/**
	 * Indicates if an expiry is to be processed.
	 *
	 * @param serie the requested series
	 * @param date associated date
	 * @param right The type of option data (call/put)
	 * @param expiry the candidate expiry
	 *
	 * @return if the request can be processed
	 */
	public boolean acceptsExpiry(ChartSeries serie, CustomDate date,
			OptionRight right, Expiry expiry);

	public void onGreeks(ChartSeries serie, CustomDate date,
			OptionRight right, Greeks greeks);

	public void onPriceVolatility(ChartSeries serie, double price,
			OptionRight right, Volatility sigma);

	public void onDatedVolatility(ChartSeries serie, CustomDate date,
			OptionRight right, double market, Volatility vol);

	public void onDateChanged(ChartSeries serie, CustomDate date);

	public void onSeriesAdded(ChartSeries serie);

	public void onSeriesSelected(ChartSeries serie);

	public void onSeriesCleared(ChartSeries serie);

	public void onContract(ChartSeries serie, Contract2 con);

	public void onPriceInterval(ChartSeries serie, double price,
			OptionRight right, IntervalData ivl);

	/**
	 * Applies to the whole listener, not to one series.
	 */
	public void onEnabledChanged(boolean enabled);

	public void onHistVolCurveCleared(HistVolCurve.Source source, CustomDate date,
			ChartSeries serie, Curve curve);
}
