/*
 * Computes one edge of a Bollinger band from a shared BollingerBandsCalculator. It reads that
 * calculator's deviation, multiplier and preset middle through package-level static accessors. It
 * then offsets the center by multiplier times deviation times a fixed sign. The owning
 * calculator's update computes the deviation for a bar before it updates this edge, and valueAt
 * relies on that order.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.Series;

class BandEdgeCalculator extends BasicAlgorithm<BollingerSettings> {
	private final int sign;
	final BollingerBandsCalculator bands;

	public BandEdgeCalculator(BollingerBandsCalculator bands, boolean lower) {
	    String[] sharedNames = BollingerSettings.getSharedNames();
	    
		this.bands = bands;

		// Starts at 1 for the lower edge and 0 for the upper edge; with shared names set, the next
		// step turns these into -1 and 1, otherwise they stay 1 and 0.
		int sign = lower ? 1 : 0;

		// The lower edge lies below the middle, the upper edge above it.
		if (sharedNames != null)
		    sign = sign != 0 ? -1 : 1;
		
		this.sign = sign;
	}

    @Override
    public int getRequiredBars() {
        return 0;
    }

    @Override
    protected BollingerSettings newSettings(ChartPeriod period) {
        return new BollingerSettings(period);
    }

    @Override
    protected void configure(BollingerSettings settings, Series[] series, IndexedSeries[] results) {
    }

    @Override
    public double valueAt(int i) {
        String[] sharedNames = BollingerSettings.getSharedNames();
        // A valid preset middle takes priority over the input value at i.
        double center = SeriesUtils.isValid(new double[] { BollingerBandsCalculator.getPresetMiddle(bands) })
                ? BollingerBandsCalculator.getPresetMiddle(bands)
                        : getInput().get(i);
        double result = Double.MAX_VALUE;
        boolean canCompute = BollingerBandsCalculator.isDeviationValid(bands);

        // With shared names set, an invalid deviation returns Double.MAX_VALUE at once and an
        // invalid center blocks the result; without shared names, only the deviation is checked.
        if (sharedNames != null) {
            if (!canCompute)
                return result;

            canCompute = SeriesUtils.isValid(new double[] { center });
        }

        if (canCompute) {
            // For example, center 100, multiplier 2, deviation 5 and sign -1 give 90.
            result = center + (BollingerBandsCalculator.getStdDevMultiplier(bands) * sign) * BollingerBandsCalculator.getDeviation(bands);
        }

        return result;
    }
}
