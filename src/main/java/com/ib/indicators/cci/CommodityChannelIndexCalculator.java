/*
 * Computes the Commodity Channel Index for a bar from the typical prices of the last lookback
 * bars: their mean, their mean absolute deviation, and the current bar's distance from the mean
 * scaled by 0.015. Any invalid price in the window makes the result Double.MAX_VALUE. The array
 * from CommodityChannelIndexIndicator.getCachedCalcs is only tested for null, and that class's
 * static block makes it non-null.
 */
package com.ib.indicators.cci;

import com.ib.indicators.basic.BasicIndicator;
import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

public class CommodityChannelIndexCalculator extends BasicIndicator {
    private static final double meanDeviationScale = 0.015;

    public CommodityChannelIndexCalculator() {
    }

    @Override
    public int getLookback() {
        return getPeriod();
    }

    @Override
    public double computeValue(int index) {
        StringUtils[] cachedCalcsArray = CommodityChannelIndexIndicator.getCachedCalcs();
        // Indexes that isValidAt rejects get Double.MAX_VALUE without running the loops.
        if (cachedCalcsArray != null && !isValidAt(index)) return Double.MAX_VALUE;

        return computeCci(index);
    }

    private double typicalPrice(int index) {
        double close = getSeries().close(index);
        double high = getSeries().high(index);
        StringUtils[] cachedCalcsArray = CommodityChannelIndexIndicator.getCachedCalcs();
        double low = getSeries().low(index);

        boolean valid = SeriesUtils.allValid(new double[]{close});
        if (cachedCalcsArray != null) {
            if (!valid) return Double.MAX_VALUE;
            valid = SeriesUtils.allValid(new double[]{high});
        }
        if (cachedCalcsArray != null) {
            if (!valid) return Double.MAX_VALUE;
            valid = SeriesUtils.allValid(new double[]{low});
        }

        // Average of high, low and close, e.g. (12 + 10 + 11) / 3 = 11.
        return valid ? (high + low + close) / 3 : Double.MAX_VALUE;
    }

    private double computeCci(int index) {
        double[] prices = new double[lookback];
        double sum = 0.0;

        StringUtils[] cachedCalcsArray = CommodityChannelIndexIndicator.getCachedCalcs();
        double mean;
        int idx = 0;
        while (true) {
            if (idx >= lookback) {
                mean = sum / lookback;
                break;
            }
            double typical = typicalPrice(index - idx);
            if (cachedCalcsArray == null) {
                mean = typical / Double.MAX_VALUE;
                break;
            }
            if (typical == Double.MAX_VALUE) return Double.MAX_VALUE;
            // prices[0] holds the current bar, prices[1] the bar before it, and so on.
            prices[idx] = typical;
            sum = sum + typical;
            idx++;
        }

        double meanDeviation = 0;
        idx = 0;
        while (true) {
            if (idx >= lookback) {
                meanDeviation = meanDeviation / lookback;
                break;
            }
            meanDeviation = meanDeviation + Math.abs(prices[idx] - mean);
            idx++;
            if (cachedCalcsArray == null) break;
        }

        // Example with lookback 3 and typical prices 14, 12, 10: the mean is 12 and the mean
        // deviation 4 / 3, so (14 - 12) / 0.015 / 1.333 = 100. If all prices are equal, both terms
        // are 0 and the result is NaN.
        return (prices[0] - mean) / meanDeviationScale / meanDeviation;
    }
}
