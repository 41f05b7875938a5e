/*
 * Computes a smoothed stochastic %K for each bar from the high, low and close of a source series.
 * For every bar in the last d bars up to the requested index, updateExtremes scans the k-bar
 * window ending at that bar for its highest high and lowest low. It keeps them in two fields,
 * which distanceAboveLow and highLowRange then read. computeK turns each bar into a percentage of
 * that range and averages the d percentages. Any undefined step returns MAX_SENTINEL.
 */
package com.ib.indicators.stochastic.base;

import com.ib.indicators.basic.BasicIndicator;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Class to calculate the value of K for Stochastic indicators.
 */
public class StochasticCalculator extends BasicIndicator {
	/**
	 * Start values that any valid high or low replaces; if one is still in place after a scan, no
	 * valid price was seen.
	 */
	private final static double MIN_SENTINEL = -Double.MAX_VALUE;
	private final static double MAX_SENTINEL = Double.MAX_VALUE;

	private int smoothPeriod;

	/**
	 * Shared scratch state: updateExtremes must run for a bar before distanceAboveLow and
	 * highLowRange are read for that bar.
	 */
	private double highestHigh = MIN_SENTINEL;
	private double lowestLow = MAX_SENTINEL;

	public void initialize(IndexedSeries output, Series input, int k, int d) {
		// Note the argument order: the input goes first and the output second. k is handed to the
		// base init, and d is kept as the smoothing length.
		super.init(input, output, k);

		this.smoothPeriod = d;
	}

	@Override
	public int getLookback() {
		// Example: k=14, d=3 gives 17.
		return period + smoothPeriod;
	}

	@Override
	public double valueAt(int index) {
		if (!isReady(index))
			return Double.MAX_VALUE;

		return computeK(index);
	}

	@Override
	public boolean isReady(int index) {
		// With period=14 and smoothPeriod=3, size is negative below index 15. At index 15 the
		// first smoothed bar is 13, whose 14-bar window starts at bar 0.
		int size = index - (period + smoothPeriod) + 2;
		if (size < 0)
			return false;

		return index >= getStartIndex();
	}

	@Override
	public void reset() {
		highestHigh = MIN_SENTINEL;
		lowestLow = MAX_SENTINEL;

		super.reset();
	}

	private double computeK(int index) {
		// Sentinel marks "no percentage yet", so the first percentage replaces it instead of being
		// added to MAX_VALUE.
		double total = MAX_SENTINEL;

		boolean sawUndefined = false;

		// Example: index=20, smoothPeriod=3 visits bars 18, 19 and 20.
		int size = index - smoothPeriod + 1;

		while (size <= index) {
			updateExtremes(size);

			// no valid high or low in the observation window
			if (highestHigh == MIN_SENTINEL || lowestLow == MAX_SENTINEL) {
				sawUndefined = true;
				break;
			}

			// Example: high 12, low 8, close 11 gives (11-8)/(12-8)*100 = 75.
			double number = distanceAboveLow(size);
			if (!SeriesUtils.isValid(number)) {
				sawUndefined = true;
				break;
			}

			double denominator = highLowRange();
			// A flat window (high equals low) would divide by zero, so the whole result is
			// undefined.
			if (denominator == 0) {
				sawUndefined = true;
				break;
			}

			double percent = number / denominator * 100;
			if (total == MAX_SENTINEL) {
				total = percent;
			} else {
				total = total + percent;
			}

			size++;
		}

		if (sawUndefined)
			return MAX_SENTINEL;

		// Still the sentinel only if the loop never ran, i.e. smoothPeriod <= 0; returning here
		// also avoids dividing by zero.
		if (total == MAX_SENTINEL)
			return total;

		total /= smoothPeriod;

		return total;
	}

	private void updateExtremes(int index) {
		highestHigh = MIN_SENTINEL;
		lowestLow = MAX_SENTINEL;

		// Example: period=14, index=18 scans bars 5 through 18. Invalid highs or lows are skipped
		// one by one.
		int size = index - period + 1;

		while (size <= index) {
			boolean isDefined;

			double high = getSource().getHigh(size);
			double low = getSource().getLow(size);

			isDefined = SeriesUtils.isValid(high);
			if (isDefined)
				highestHigh = Math.max(highestHigh, high);

			isDefined = SeriesUtils.isValid(low);
			if (isDefined)
				lowestLow = Math.min(lowestLow, low);

			size++;
		}
	}

	private double distanceAboveLow(int index) {
		double close_k = getSource().getClose(index);

		// An invalid close yields MAX_SENTINEL, which computeK checks with SeriesUtils.isValid.
		double result = MAX_SENTINEL;
		if (SeriesUtils.isValid(close_k))
			result = close_k - lowestLow;

		return result;
	}

	private double highLowRange() {
		return highestHigh - lowestLow;
	}
}
