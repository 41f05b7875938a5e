package feature.volatilitylab.volatilityprofiletool.dataprovider;

import feature.volatilitylab.base.MarketDataCounter;

/**
 * Volatility curve of one contract, known at a few day counts and blended in between. Subclasses
 * load the known points from market data and say how two neighbouring points are blended.
 */
abstract class DataProvider {

    private int[] xs = new int[0];
    private double[] ys = new double[0];

    /** Reads the current market data into points; returns how far the data has loaded. */
    protected abstract MarketDataCounter.ViewState loadData();

    /** Value at target days from the points at lower and upper days around it. */
    protected abstract double blend(int target, int lower, double lowerValue, int upper, double upperValue);

    public abstract void destroy();

    /** Replaces the known points; xs holds day counts in ascending order, ys their values. */
    protected synchronized void setPoints(int[] xs, double[] ys) {
        this.xs = xs.clone();
        this.ys = ys.clone();
    }

    /**
     * Value at dte days: a known point as is, a day count between two points blended, and one
     * outside the known range takes the nearest point. Double.MAX_VALUE when nothing is known.
     */
    public synchronized double getValue(int dte) {
        int n = Math.min(xs.length, ys.length);
        if (n == 0) {
            return Double.MAX_VALUE;
        }
        if (dte <= xs[0]) {
            return ys[0];
        }
        for (int i = 1; i < n; i++) {
            if (dte == xs[i]) {
                return ys[i];
            }
            if (dte < xs[i]) {
                return xs[i] == xs[i - 1] ? ys[i] : blend(dte, xs[i - 1], ys[i - 1], xs[i], ys[i]);
            }
        }
        return ys[n - 1];
    }
    /** Day count of the value the summary reports. */
    private static final int SUMMARY_DAYS = 30;

    /**
     * Value at dte days in percent; rounded to hundredths of a percent unless precise. A missing
     * value stays Double.MAX_VALUE.
     */
    public double getScaledValue(int dte, boolean precise) {
        double value = getValue(dte);
        if (value == Double.MAX_VALUE || Double.isNaN(value)) {
            return Double.MAX_VALUE;
        }
        double percent = value * 100d;
        return precise ? percent : Math.round(percent * 100d) / 100d;
    }

    /** The 30-day value in percent as the chart's legend shows it; empty when not known. */
    public String getSummary() {
        double value = getScaledValue(SUMMARY_DAYS, false);
        return value == Double.MAX_VALUE ? "" : String.format("%.2f%% (%dd)", value, SUMMARY_DAYS);
    }
}
