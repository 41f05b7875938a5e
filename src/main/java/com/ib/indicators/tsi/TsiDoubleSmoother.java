package com.ib.indicators.tsi;

import com.ib.indicators.IndicatorValues;
import com.ib.indicators.ema.EmaCalculator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.SeriesUtils;

/**
 * Wraps the first two EMA smoothing stages in the TSI chain, maintaining a
 * cascade of EMAs configurable through {@link TsiParameters}. The numerator
 * and denominator of the ratio each reuse this helper so they can independently
 * smooth their own series before the indicator normalizes the result.
 */
class TsiDoubleSmoother {

	final TsiCalculator owner;

	private EmaCalculator firstEma;

	private EmaCalculator secondEma;

	/**
	 * Creates the EMA chain that will smooth the provided source series using the
	 * first and second smoothing lengths specified in the indicator settings.
	 */
	public TsiDoubleSmoother(TsiCalculator owner, IndexedSeries source, TsiParameters settings) {

		this.owner = owner;
		// Both EMAs run in the owner's context.
		firstEma = new EmaCalculator(TsiCalculator.contextForPc(owner));
		secondEma = new EmaCalculator(TsiCalculator.contextForAbs(owner));

		IndicatorValues smoothValues = new IndicatorValues(settings.getFirstSmoothing());

		firstEma.setUp(smoothValues, source,
				source.createChild("firstOut"));

		// The second EMA reads the output of the first, so the chain is first smoothing then
		// second (25 then 13 by default).
		secondEma.setUp(new IndicatorValues(settings.getSecondSmoothing()),
				firstEma.getOutput(), source.createChild("secondOut"));
	}

	/**
	 * Calculates the final smoothed value for a specific index using the configured EMA chain.
	 */
	private double computeAt(int index) {

		double result = Double.MAX_VALUE;

		// A negative index means the upstream stage is not ready. The chain then stops and
		// Double.MAX_VALUE is returned.
		if (SeriesUtils.allNonNegative(index)) {
			int iPc = firstEma.update(index);

			if (SeriesUtils.allNonNegative(iPc)) {
				int iAbs = secondEma.update(iPc);

				if (SeriesUtils.allNonNegative(iAbs))
					result = secondEma.getOutput().valueAt(iAbs);
			}
		}
		return result;
	}

	/**
	 * Each call runs update on both EMAs, so call it once per index.
	 */
	static double valueOf(TsiDoubleSmoother pad, int index) {

		return pad.computeAt(index);
	}
}
