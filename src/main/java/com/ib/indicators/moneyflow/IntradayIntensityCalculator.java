/*
 * Sums Intraday Intensity over the last period bars: each bar adds ((2·close − high − low)/(high −
 * low))·volume, so a close at the high adds the full volume, a close at the low subtracts it, and
 * a close at the midpoint adds zero. Bars with high equal to low, or with values maxWindow
 * rejects, add nothing. The result stays Double.MAX_VALUE until the index reaches the period, or
 * when the current volume is rejected. If IntradayIntensityIndicator has set the static cache, the
 * bar's raw volume is returned instead.
 */
package com.ib.indicators.moneyflow;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

/**
 * Calculates the Intraday Intensity.
 */
public class IntradayIntensityCalculator extends BasicAlgorithm<BandOutputs>
{

	@Override
	protected BandOutputs newSettings(ChartPeriod period)
	{
		return new BandOutputs(period);
	}
	@Override
	public void onSeriesUpdated(BandOutputs result, Series[] updatedPriceSeries, IndexedSeries[] updatedIndicatorSeries)
	{
	}

	@Override
	public int getRequiredBars() {
		return getSettings().getPeriod();
	}

	@Override
	public double calculate(int seriesIndex) {
		StringUtils[] cache = getCache();
		double sum = Double.MAX_VALUE;
		// Requiring index ≥ period keeps the window start, seriesIndex − period + 1, at bar 1 or
		// later.
		if (seriesIndex >= getRequiredBars()) {
			double ii = getPriceSeries().getVolume(seriesIndex);
			if (cache != null) {
				return ii;
			}

			boolean b1 = SeriesUtils.maxWindow(new double[] {ii});
			if (b1) {
				sum = 0.0;
				// The window holds period bars ending at seriesIndex inclusive; for example,
				// period 21 at index 30 covers bars 10 through 30.
				for (int i = seriesIndex - getRequiredBars() + 1; i <= seriesIndex; i++) {
					double c = getPriceSeries().getClose(i);
					double h = getPriceSeries().getHigh(i);
					double l = getPriceSeries().getLow(i);
					double v = getPriceSeries().getVolume(i);

					boolean b2 = SeriesUtils.maxWindow(new double[] {c, h, l, v});
					if (b2) {
						// High equal to low would make the divisor zero, so such bars are skipped.
						boolean b3 = h != l;

						if (b3) {
							// Example: high 12, low 10, volume 1000: close 11 adds
							// (22−12−10)/2·1000 = 0, and close 12 adds (24−22)/2·1000 = 1000.
							double add = (2 * c - h - l) / (h - l) * v;
							sum += add;
						}
					}
				}
			}
		}

		return sum;
	}

	public static void setCache(StringUtils[] cache) {
	        IntradayIntensityCalculator.cache = cache;
	}

	public static StringUtils[] getCache() {
	        return cache;
	}
	private static StringUtils[] cache;

	static {
			
	        // The field is still null at class load, so nothing is assigned here.
	        if (getCache() != null) {
	                setCache(new StringUtils[3]);
	        }
	};
	/**
	 * Also used by IntradayIntensityIndicator as the period its editor is built with.
	 */
	public static final int DEFAULT_PERIOD = 21;
}
