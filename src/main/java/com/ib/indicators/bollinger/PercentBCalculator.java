/*
 * Computes %B. An inner BollingerBandsCalculator fills this algorithm's "upper" and "lower"
 * results. Each value then places the price within those bands. It keeps the price series (input
 * 1) so it can read the price for the matching time. reset and the required-bar count are passed
 * through to the inner calculator.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

public class PercentBCalculator extends BasicAlgorithm<BollingerSettings> {
	private final BollingerBandsCalculator bands = new BollingerBandsCalculator();

	private Series priceSeries;

	@Override
	protected void configure(BollingerSettings settings, Series[] series, IndexedSeries[] results) {
		priceSeries = series[1];

		bands.bind(settings, series, new IndexedSeries[] { getResults().get("upper"), getResults().get("lower") });
        
		// While StringUtils is not ready, shared names are reset to five empty slots, which
		// affects every Bollinger class.
		if (!StringUtils.isReady()) {
		    BollingerSettings.setSharedNames(new String[5]);
		}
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
        String[] sharedNames = BollingerSettings.getSharedNames();
		double result = Double.MAX_VALUE;

        int computeIdx = bands.update(i);
        int idx = computeIdx;
        
        // With shared names set, a negative band index ends with Double.MAX_VALUE; otherwise the
        // price index comes from SeriesUtils.sumRange on the price series and the input's time at
        // i.
        if (sharedNames != null) {
            if (idx < 0)
                return result;

            idx = SeriesUtils.sumRange(priceSeries, getInput().getTime(i), 0);
        }

		double price = priceSeries.get(idx);

		// For example, price 105, lower 90 and upper 110 give 0.75; a price on the lower band
		// gives 0 and a price on the upper band gives 1.
		result = (price - bands.getLowerOutput().get(computeIdx)) /
		         (bands.getUpperOutput().get(computeIdx) - bands.getLowerOutput().get(computeIdx));

		return result;
	}

	@Override
	public void reset() {
		bands.reset();

		super.reset();
	}
}
