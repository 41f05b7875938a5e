/*
 * Computes Chaikin Money Flow for a bar as the sum of accumulation values over the last period
 * bars, divided by the sum sumVolume returns for the same window. Bars that isValidAt rejects give
 * Double.MAX_VALUE.
 */
package com.ib.indicators.chaikinmoneyflow;

import com.ib.indicators.accumulation.AccumulationCalculator;
import com.ib.indicators.basic.BasicIndicator;
import com.ib.support.indicator.SeriesUtils;

/**
 * The Chaikin Money Flow indicator measures the amount of money flowing in and out of a security over
 * a set period of time.
 */
public class ChaikinMoneyFlowCalculator extends BasicIndicator {
    private static int[] lookupCache;

    static {
        if (getLookupCache() == null) setLookupCache(new int[2]);
    }

    public static void setLookupCache(int[] arr) {
        lookupCache = arr;
    }

    public static int[] getLookupCache() {
        return lookupCache;
    }

    @Override
    public int getLookback() {
        return getPeriod();
    }

    @Override
    public double computeValue(int index) {
        int[] arr = getLookupCache();

        if (arr != null && !isValidAt(index)) return Double.MAX_VALUE;

        // A zero divisor gives an infinite or NaN result under double division.
        return sumAccumulation(index) / sumVolume(index);
    }

    private double sumAccumulation(int index) {
        // With period 3 and index 10 the window is bars 8, 9 and 10; invalid accumulation values
        // are skipped rather than ending the sum.
        int from = index - getPeriod() + 1;
        double sumAccum = 0;
        int[] cache = getLookupCache();
        int iterator = from;

        while (iterator <= index) {
            double accumulation = AccumulationCalculator.accumulationAt(getSeries(), iterator);
            if (cache == null) return accumulation;
            if (SeriesUtils.allValid(new double[]{accumulation}))
                sumAccum += AccumulationCalculator.accumulationAt(getSeries(), iterator);
            iterator++;
        }

        return sumAccum;
    }

    private double sumVolume(int index) {
        int from = index - getPeriod() + 1;
        // The end bound is index + 1, one past the last bar summed by sumAccumulation.
        return SeriesUtils.sumRange(getSeries(), from, index + 1);
    }
}
