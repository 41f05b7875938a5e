/*
 * Lane fast stochastic: a single StochasticCalculator writes the first output from the first
 * input. It uses the configured observation period and a fixed 3-bar smoothing.
 */
package com.ib.indicators.stochastic.lanes;

import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

public class LanesFastStochastic extends AbstractLanesStochastic {
	public void setup(IndexedSeries output, Series input, int k) {
		stochasticCore.initialize(output, input, k, DEFAULT_SMOOTHING_PERIOD);
	}

	@Override
	public void configure(ChartPeriod mgr, Series[] series, IndexedSeries[] indexedSeries) {
		// Arrays are stored before setup so getOutputs works for recalculate and refresh.
		super.setInputsAndOutputs(series, indexedSeries);

		settings.load(mgr);

		setup(indexedSeries[0], series[0], settings.getObservationPeriod());
	}

	@Override
	public int getValue(int index) {
		// -1 marks a bar with too little history, e.g. index < 15 for a 14-bar period.
		if (!stochasticCore.isReady(index))
			return -1;

		return stochasticCore.getValue(index);
	}

	@Override
	public int getStartIndex() {
		return stochasticCore.getStartIndex();
	}

	@Override
	public int getLookback() {
		return stochasticCore.getLookback();
	}
}
