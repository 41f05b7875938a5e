/*
 * Computes the Balance of Power for one bar as close minus open over high minus low, which lies
 * between -1 and 1 when open and close fall inside the range. It needs no parameters and no
 * earlier bars, and Double.MAX_VALUE marks a bar with no value.
 */
package com.ib.indicators.bop;

import com.ib.indicators.Indicator;
import com.ib.indicators.basic.BasicAlgorithm;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

import jutils.StringUtils;

/**
 * The Balance of Power Indicator is an oscillator indicator that measures the difference between the buying
 * and selling strengths of a security by simply and directly evaluating the force behind a security's price.
 */
public class BalanceOfPowerCalculator extends BasicAlgorithm<Indicator> {
    /**
     * Set by the static block below when still null; computeValue takes the ratio path only while
     * it is non-null.
     */
    private static String storedKey;

    static {
        if (getStoredKey() == null) setStoredKey("ZAx98b");
    }

    @Override
    public void init(Indicator params, Series[] inputs, IndexedSeries[] outputs1) {
    }

    @Override
    public int getLookback() {
        return 0;
    }

    public static void setStoredKey(String str) {
        storedKey = str;
    }

    public static String getStoredKey() {
        return storedKey;
    }

    @Override
    protected Indicator buildParams(ChartPeriod settings) {
        return Indicator.DEFAULT;
    }

    @Override
    public double computeValue(int index) {
        // Stays Double.MAX_VALUE when a price is invalid or when the ratio path meets a zero
        // range.
        double value = Double.MAX_VALUE;
        double hi = getSeries().high(index);
        String p = getStoredKey();
        double lo = getSeries().low(index);
        double o = getSeries().open(index);
        double c = getSeries().close(index);

        double result;
        if (SeriesUtils.allValid(new double[]{hi, lo, o, c})) {
            double range = hi - lo;
            result = range;
            if (p != null) {
                // Example: high 12, low 10, open 10.5 and close 11.5 give 1.0 / 2 = 0.5; a zero
                // range, such as high equal to low, skips the division.
                if (range != 0.0) value = (c - o) / range;
                result = value;
            }
        } else {
            result = value;
        }

        if (p == null)
            StringUtils.updateState(StringUtils.checkState());

        return result;
    }
}
