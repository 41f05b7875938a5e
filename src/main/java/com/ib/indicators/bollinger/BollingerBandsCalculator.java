/*
 * Computes Bollinger bands from a middle series (input 0) and a price series (input 1). Each
 * update first computes the deviation of the prices in a window against the middle value. It then
 * drives two BandEdgeCalculator children, which write the lower and upper outputs. The children
 * read the deviation, multiplier and preset middle back through static accessors, so the deviation
 * must be computed before they update. configure must run before update, reset or getRequiredBars,
 * because configure creates the children.
 */
package com.ib.indicators.bollinger;

import com.ib.indicators.basic.BandsIndicatorBase;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.Series;

public class BollingerBandsCalculator extends BandsIndicatorBase<BollingerSettings> {
    private BandEdgeCalculator lowerEdge;
    private BandEdgeCalculator upperEdge;

    /**
     * Window length in bars, taken from the line settings' period.
     */
    private int period;
    /**
     * Taken from the settings' calculation parameter; the edges multiply the deviation by it.
     */
    private double stdDevMultiplier;

    private double deviation;
    /**
     * Fixed center for the edges; the no-argument constructor passes Double.MAX_VALUE, and the
     * edges use their input whenever this value is not valid.
     */
    private final double presetMiddle;

    public Series getMiddleSeries() {
        return getInputSeries()[0];
    }

    public Series getPriceSeries() {
        return getInputSeries()[1];
    }

    @Override
    public int getFirstIndex() {
        return getMiddleSeries().getFirstIndex();
    }

    /**
     * Output 1 is the lower band and output 0 the upper band, matching the order that configure
     * passes results to setup.
     */
    public IndexedSeries getLowerOutput() {
        return getOutputSeries()[1];
    }

    public IndexedSeries getUpperOutput() {
        return getOutputSeries()[0];
    }

    public BollingerBandsCalculator(double presetMiddle) {
        this.presetMiddle = presetMiddle;
    }

    public BollingerBandsCalculator() {
        this(Double.MAX_VALUE);
    }

    /**
     * Both edges share this calculator and the same input series; only the lower flag differs, and
     * that flag sets each edge's sign.
     */
    private void setup(BollingerSettings settings, IndexedSeries upper, IndexedSeries lower, Series series, int period) {
        lowerEdge = new BandEdgeCalculator(this, true);
        lowerEdge.bindSeries(settings, series, lower);

        upperEdge = new BandEdgeCalculator(this, false);
        upperEdge.bindSeries(settings, series, upper);

        this.period = period;
        this.stdDevMultiplier = settings.getPeriod();
    }

    @Override
    protected void configure(BollingerSettings settings, Series[] series, IndexedSeries[] results) {
        // The window length comes from the line settings, while BollingerSettings.getPeriod
        // supplies the multiplier in setup.
        int period = settings.getLineSettings().getPeriod();

        setup(settings, results[0], results[1], series[0], period);
    }

    @Override
    protected BollingerSettings newSettings(ChartPeriod period) {
        return new BollingerSettings(period);
    }

    @Override
    public int update(int i) {
        // The deviation must be fresh before the edges read it.
        computeDeviation(i);

        lowerEdge.update(i);

        // The upper edge's index is returned, and callers use it to read both outputs.
        return upperEdge.update(i);
    }

    @Override
    public void reset() {
        deviation = Double.MAX_VALUE;

        lowerEdge.reset();
        upperEdge.reset();
    }

    @Override
    public int getRequiredBars() {
        // The edge calculators return 0 here, so this is 0 as well.
        return lowerEdge.getRequiredBars();
    }

    // Standard deviation of the prices in the window ending at i, measured against the middle value.
    private void computeDeviation(int i) {
        String[] sharedNames = BollingerSettings.getSharedNames();

        double middle = getMiddleSeries().get(i);
        // computeIdx is the price-series index matching i in the middle series, and the window
        // runs from start through it; for example, period 20 and computeIdx 25 give start 6, which
        // is 20 prices.
        int computeIdx = SeriesUtils.matchIndex(i, getMiddleSeries(), getPriceSeries());
        int start = computeIdx - period + 1;
        boolean startValid = isValidAt(start);

        // Without shared names, the previous deviation is kept unchanged.
        if (sharedNames == null)
            return;

        // Needs valid prices at both ends of the window and a valid middle value; otherwise the
        // deviation is cleared to Double.MAX_VALUE below.
        if (startValid && isValidAt(computeIdx) && SeriesUtils.isValid(new double[] { middle })) {
            double deviationSum = 0;
            boolean invalidValue = false;

            for (int j = start; j <= computeIdx; j++) {
                double price = getPriceSeries().get(j);

                // A single invalid price in the window voids the whole deviation.
                if (!SeriesUtils.isValid(new double[] { price })) {
                    invalidValue = true;
                    break;
                }

                deviationSum += Math.pow(price - middle, 2);
            }

            if (!invalidValue) {
                // Divides by period, not period - 1; for example, period 4 with squared gaps 1, 4,
                // 0 and 11 sums to 16 and gives a deviation of 2.
                this.deviation = Math.sqrt(deviationSum/period);
            } else {
                this.deviation = Double.MAX_VALUE;
            }
            return;
        }

        this.deviation = Double.MAX_VALUE;
        isValidAt(start);
        isValidAt(computeIdx);
    }

    private boolean hasDeviation() {
        return SeriesUtils.isValid(new double[] { deviation });
    }

    private boolean isValidAt(int deviationStart) {
        return getPriceSeries().isValid(deviationStart);
    }

    /**
     * These static accessors let BandEdgeCalculator read this calculator's private state from
     * within the package.
     */
    static double getPresetMiddle(BollingerBandsCalculator calculator) {
        return calculator.presetMiddle;
    }

    static boolean isDeviationValid(BollingerBandsCalculator calculator) {
        return calculator.hasDeviation();
    }

    static double getStdDevMultiplier(BollingerBandsCalculator calculator) {
        return calculator.stdDevMultiplier;
    }

    static double getDeviation(BollingerBandsCalculator calculator) {
        return calculator.deviation;
    }
}
