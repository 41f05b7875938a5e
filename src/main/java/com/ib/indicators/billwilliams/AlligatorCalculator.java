package com.ib.indicators.billwilliams;

import com.ib.indicators.basic.BandsIndicatorBase;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * Computes the three Alligator lines from the median price ((high + low) / 2) of input 0: each a
 * smoothed moving average over its period (13, 8 and 5 bars by default), drawn its shift of bars
 * ahead. Bars must be computed in ascending order; a bar already computed is computed again
 * from the state before it.
 */
public class AlligatorCalculator extends BandsIndicatorBase<AlligatorSettings> {

    private Series prices;
    private IndexedSeries[] lines;
    private int[] periods;
    private int[] shifts;

    /** Per line: the average up to the last computed bar, the count of bars seen and their sum. */
    private double[] average;
    private int[] count;
    private double[] sum;
    private int lastIndex = -1;
    /** The state before the last computed bar, so that bar can be computed again. */
    private double[] prevAverage;
    private int[] prevCount;
    private double[] prevSum;

    @Override
    protected void configure(AlligatorSettings settings, Series[] inputs, IndexedSeries[] outputs) {
        prices = inputs[0];
        lines = outputs.clone();
        int n = Math.min(settings.getShiftCount(), Math.min(lines.length, AlligatorSettings.periods.length));
        periods = new int[n];
        shifts = new int[n];
        for (int k = 0; k < n; k++) {
            periods[k] = Math.max(1, AlligatorSettings.periods[k]);
            shifts[k] = Math.max(0, settings.getShift(k));
        }
        clearState();
    }

    @Override
    protected AlligatorSettings newSettings(ChartPeriod period) {
        return new AlligatorSettings(period);
    }

    @Override
    public int update(int index) {
        if (prices == null || !prices.isValidIndex(index)) {
            return -1;
        }
        if (index == lastIndex) {
            // the bar is still forming: start again from the state before it
            System.arraycopy(prevAverage, 0, average, 0, average.length);
            System.arraycopy(prevCount, 0, count, 0, count.length);
            System.arraycopy(prevSum, 0, sum, 0, sum.length);
        } else {
            System.arraycopy(average, 0, prevAverage, 0, average.length);
            System.arraycopy(count, 0, prevCount, 0, count.length);
            System.arraycopy(sum, 0, prevSum, 0, sum.length);
        }
        lastIndex = index;

        double high = prices.getHigh(index);
        double low = prices.getLow(index);
        if (!Series.isDefinedValue(high) || !Series.isDefinedValue(low)) {
            return -1;
        }
        double median = (high + low) / 2;
        long step = barLength(index);
        int written = -1;
        for (int k = 0; k < periods.length; k++) {
            int p = periods[k];
            count[k]++;
            if (count[k] <= p) {
                // the first average is the simple mean of the first p bars
                sum[k] += median;
                if (count[k] < p) {
                    continue;
                }
                average[k] = sum[k] / p;
            } else {
                average[k] = (average[k] * (p - 1) + median) / p;
            }
            long time = prices.getTime(index) + shifts[k] * step;
            written = lines[k].addValue(true, time, average[k]);
        }
        return written;
    }

    /** The time between the bar and the one before it; 0 for the first bar. */
    private long barLength(int index) {
        if (index <= 0) {
            return 0;
        }
        return Math.max(0, prices.getTime(index) - prices.getTime(index - 1));
    }

    @Override
    public int getRequiredBars() {
        int max = 0;
        if (periods != null) {
            for (int p : periods) {
                max = Math.max(max, p);
            }
        }
        return max;
    }

    @Override
    public void reset() {
        super.reset();
        clearState();
    }

    private void clearState() {
        int n = periods == null ? 0 : periods.length;
        average = new double[n];
        count = new int[n];
        sum = new double[n];
        prevAverage = new double[n];
        prevCount = new int[n];
        prevSum = new double[n];
        lastIndex = -1;
    }
}
