package com.ib.indicators.vma;

import com.ib.indicators.ma.algo.WeightedMovingAverage;
import com.ib.indicators.VolumeAverageIndicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * Volume bars with their linearly weighted moving average.
 */
public class VolumeWmaCalculator extends VolumeMovingAvgBase {

	/** Replaces the simple average of the base by the linearly weighted one over the same series. */
	@Override
	public void initialize(VolumeAverageIndicator settings, Series[] inputs, IndexedSeries[] outputs) {
		super.initialize(settings, inputs, outputs);
		sma = new WeightedMovingAverage();
		sma.setup(settings, outputSeries, volumeOutput);
	}
}
