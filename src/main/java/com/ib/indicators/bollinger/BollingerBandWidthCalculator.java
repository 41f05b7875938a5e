/*
 * Turns Bollinger bands into band width. An inner BollingerBandsCalculator fills the upper and
 * lower results for each bar, and the width is their difference divided by the input value at that
 * bar. reset and the required-bar count are passed through to the inner calculator.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

public class BollingerBandWidthCalculator extends BasicAlgorithm<BollingerSettings> {
	private final BollingerBandsCalculator bands = new BollingerBandsCalculator();

	@Override
	public void configure(BollingerSettings settings, Series[] series, IndexedSeries[] results) {
		// The inner bands write into this algorithm's "upper" and "lower" result series, which
		// valueAt then reads back.
		bands.bind(settings, series, new IndexedSeries[] { getResults().get("upper"), getResults().get("lower") });
	}

    @Override
    protected BollingerSettings newSettings(ChartPeriod period) {
        return new BollingerSettings(period);
    }

	@Override
	public int getRequiredBars() {
		return bands.getRequiredBars();
	}

	@Override
	public double valueAt(int i) {
		double result = Double.MAX_VALUE;
		int computeIdx = bands.update(i);

		// A negative index from update means there is no band value, and Double.MAX_VALUE is
		// returned; for example, upper 110, lower 90 and input 100 give 0.2.
		if (computeIdx >= 0) {
			result = (bands.getUpperOutput().get(computeIdx) - bands.getLowerOutput()
					.get(computeIdx)) / getInput().get(i);
		}

		return result;
	}

	@Override
	public void reset() {
		bands.reset();

		super.reset();
	}
}
