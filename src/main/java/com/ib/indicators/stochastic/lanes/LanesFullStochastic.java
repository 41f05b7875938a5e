/*
 * Lane full stochastic: the core writes into the "%K" sub-series of the first output. A 3-bar
 * SimpleMovingAverage is then initialized with that sub-series and the parent output. Lookback and
 * reset cover both stages.
 */
package com.ib.indicators.stochastic.lanes;

import com.ib.indicators.sma.SimpleMovingAverage;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

public class LanesFullStochastic extends AbstractLanesStochastic {
	private SimpleMovingAverage smoother;

	public void setup(IndexedSeries dest, Series input, int k) {
		// Sub-series of dest, so both stages write under the same output.
		IndexedSeries destK = dest.getSubSeries(K_LABEL);

		stochasticCore.initialize(destK, input, k, DEFAULT_SMOOTHING_PERIOD);

		smoother = new SimpleMovingAverage();

		smoother.init(destK, dest, DEFAULT_SMOOTHING_PERIOD);
	}

	@Override
	public void configure(ChartPeriod mgr, Series[] series, IndexedSeries[] indexedSeries) {
		super.setInputsAndOutputs(series, indexedSeries);

		settings.load(mgr);

		setup(indexedSeries[0], series[0], settings.getObservationPeriod());
	}

	@Override
	public int getValue(int index) {
		int value = -1;

		if (stochasticCore.isReady(index))
			value = stochasticCore.getValue(index);

		return smoother.isReady(value)? smoother.getValue(value) : -1;
	}

	@Override
	public int getStartIndex() {
		return stochasticCore.getStartIndex();
	}

	@Override
	public void reset() {
		// smoother is created only in setup, so reset before configure throws
		// NullPointerException.
		super.reset();

		smoother.reset();
	}

	@Override
	public int getLookback() {
		// Both stages' warm-up bars are added together, because the smoother needs the core's
		// values first.
		return stochasticCore.getLookback() + smoother.getLookback();
	}
}
