package altatec.chart;

import com.ib.chart.data.IntervalData;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.model.data.ModelVolatility;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.odm.ia.HistVolCurve;

import feature.combo.TradingHours;
import feature.volatilitylab.base.CustomDate;

import ia.altatec.ImportedFit;

import java.util.Map;

import jclient.Contract2;

import jfix.OptionRight;

/**
 * The cache of a series without data, shared by every chart that has none yet. It answers every
 * query with the empty maps and defaults of a new cache and keeps nothing written to it, so the
 * shared instance stays empty.
 */
class EmptyVolCurveCache extends VolCurveCache {

	EmptyVolCurveCache(ChartSeries owner, VolCurveCache source) {
		super(owner, source);
	}

	/** Nothing is kept. */
	@Override
	public void setPriceType(Contract2 priceType) {
	}

	/** Nothing is kept. */
	@Override
	public void setMarketState(TradingHours evaluate) {
	}

	/** Nothing is kept. */
	@Override
	public void setServiceData(ModelVolatility.VolCurveType curveType, VolCurveSnapshot snapshot) {
	}

	/** Nothing is kept. */
	@Override
	public void setVolMap(ModelVolatility.VolCurveType type, Map<Double, Volatility> volMap) {
	}

	/** Nothing is kept. */
	@Override
	public void putHistCurve(HistVolCurve.Source source, CustomDate date, Curve histCurve) {
	}

	/** Nothing is kept. */
	@Override
	public void putAltHistCurve(HistVolCurve.Source source, CustomDate date, Curve histCurve) {
	}

	/** Nothing is kept. */
	@Override
	public void putInterval(OptionRight right, double strike, IntervalData interval) {
	}

	/** Nothing is kept. */
	@Override
	public void putOtherInterval(OptionRight right, double strike, IntervalData interval) {
	}

	/** Nothing is kept. */
	@Override
	public void putVol(OptionRight right, double strike, Volatility vol) {
	}

	/** Nothing is kept, so the cache never changes. */
	@Override
	public boolean putDateVol(CustomDate date, OptionRight right, double strike, Volatility vol) {
		return false;
	}

	/** Nothing is kept. */
	@Override
	public void putAltVol(OptionRight right, double strike, Volatility vol) {
	}

	/** Nothing is kept. */
	@Override
	public void putRightVol(CustomDate date, OptionRight right, double strike, Volatility vol) {
	}

	/** Nothing is kept, so there was never an earlier expiry. */
	@Override
	public boolean putExpiry(CustomDate date, OptionRight right, Expiry expiry) {
		return false;
	}

	/** Nothing is imported. */
	@Override
	public boolean importFit(ImportedFit importedFit) {
		return false;
	}
}
