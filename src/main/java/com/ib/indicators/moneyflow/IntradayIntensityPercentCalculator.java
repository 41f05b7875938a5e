/*
 * Turns Intraday Intensity into a percentage: the parent's summed value is divided by what
 * SeriesUtils.sumRange returns over the same window, then multiplied by 100. The result is
 * Double.MAX_VALUE when the index is below the period, a value is rejected by maxWindow, or the
 * divisor is zero. When the inherited static cache is set, the index check only requires a
 * non-zero index and the sumRange result is returned directly.
 */
package com.ib.indicators.moneyflow;

import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

/**
 * Calculates the Intraday Intensity Percent.
 */
public class IntradayIntensityPercentCalculator extends IntradayIntensityCalculator
{


	@Override
	public double calculate(int seriesIndex)
	{
	        StringUtils[] cache = getCache();

	        // The parent is called first and always, so its cache path and its index check also
	        // apply to sc.
	        double sc = super.calculate(seriesIndex);
	        double percentii = Double.MAX_VALUE;
	        boolean b1 = cache != null ? seriesIndex != 0 : seriesIndex >= getRequiredBars();
	        if (b1) {
			
			boolean b2 = cache != null || SeriesUtils.maxWindow(new double[] {sc});

			if (b2) {
				// The bounds seriesIndex − period + 1 and seriesIndex + 1 follow the parent's
				// window, which ends at seriesIndex.
				double vs = SeriesUtils.sumRange(getPriceSeries(), seriesIndex - getRequiredBars() + 1, seriesIndex + 1);
				if (cache != null) {
					return vs;
				}
				boolean b3 = SeriesUtils.maxWindow(new double[] {vs});
				if (b3) {
					boolean b4 = vs != 0.0;
					if (b4) {
						// Example: sc = 500 and vs = 2000 give 500 / 2000 · 100 = 25.
						percentii = sc / vs * 100;
					}
				}
			}
	        }

	        return percentii;
	}
}
