package com.ib.indicators.vma;

import com.ib.indicators.ema.EmaCalculator;
import com.ib.indicators.VolumeAverageIndicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * Volume bars with their exponential moving average.
 */
public class VolumeEmaCalculator extends VolumeMovingAvgBase {

	/** Replaces the simple average of the base by the exponential one over the same series. */
	@Override
	public void initialize(VolumeAverageIndicator settings, Series[] inputs, IndexedSeries[] outputs) {
		super.initialize(settings, inputs, outputs);
		sma = new EmaCalculator();
		sma.setup(settings, outputSeries, volumeOutput);
	}
}
