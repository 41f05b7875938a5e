/*
 * Lane slow stochastic: the core writes into the second output, %D. A 3-bar SimpleMovingAverage is
 * then initialized with %D and the first output, %K. Lookback is the sum of both stages, and reset
 * clears both.
 */
package com.ib.indicators.stochastic.lanes;

import com.ib.indicators.sma.SimpleMovingAverage;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

public class LanesSlowStochastic extends AbstractLanesStochastic {
	private SimpleMovingAverage smoother;

	public void setup(IndexedSeries destK, IndexedSeries destD, Series input, int k) {
		// Output goes to destD (indexedSeries[1]), not destK.
		stochasticCore.initialize(destD, input, k, DEFAULT_SMOOTHING_PERIOD);

		smoother = new SimpleMovingAverage();

		smoother.init(destD, destK, DEFAULT_SMOOTHING_PERIOD);
	}

	@Override
	public void configure(ChartPeriod mgr, Series[] series, IndexedSeries[] indexedSeries) {
		super.setInputsAndOutputs(series, indexedSeries);

		settings.load(mgr);

		// Requires at least two outputs; a shorter array throws ArrayIndexOutOfBoundsException.
		setup(indexedSeries[0], indexedSeries[1], series[0], settings.getObservationPeriod());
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
		super.reset();

		// smoother exists only after setup, so calling reset before configure throws
		// NullPointerException.
		smoother.reset();
	}

	@Override
	public int getLookback() {
		return stochasticCore.getLookback() + smoother.getLookback();
	}
}
