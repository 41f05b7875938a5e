/*
 * Draws upper and lower bands around a fitted regression line, placing them at the line's value
 * plus and minus the largest distance of any bar's high or low from the line within the current
 * block. A wrapped RegressionLineIndicator writes the line into the third output and is advanced
 * through update as bars are read. setup must run before compute so the source series and the line
 * algorithm are in place. For each bar, compute marks a break after the last bar of a block on
 * every output and then writes both bands; reset clears the algorithm and both band outputs.
 */
package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.basic.ConfigurableIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IOutputSeries.Decoration;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.JournalPanelListener;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;

/**
 * Creates upper and lower bands based on the maximum deviation of input "ohlc" series from the fitted regression line.
 */
public class RegressionBands extends ConfigurableIndicator<BandOutputs> {
    /**
     * Line algorithm whose output is the third series passed to setup; update(i) returns the index
     * at which that output is read.
     */
    private final RegressionLineIndicator algo = new RegressionLineIndicator();
    private Series series;

    private  Series getSeries() {
        return series;
    }

    private  IndexedSeries getUpper() {
        return getOutputs()[0];
    }

    private IndexedSeries getLower() {
        return getOutputs()[1];
    }

    @Override
    public void setup(final BandOutputs inputs, final Series[] series,  final IndexedSeries[] outputs) {
        // Only the first input series is kept; it supplies the values, times and size used by
        // compute and getCount.
        this.series = series[0];
        // The line goes to outputs[2], while outputs[0] and outputs[1] receive the upper and lower
        // bands.
        algo.initialize(inputs, series, new IndexedSeries[]{ outputs[2] });
    }

    @Override
    protected BandOutputs createSettings(final ChartPeriod timeSeries) {
        return new BandOutputs(timeSeries);
    }

    @Override
    public int getLookback() {
        // The warm-up comes only from the line algorithm, so the bands start on the same bar as
        // the line.
        return algo.getLookback();
    }

    /**
     * Computes maximum deviation between points and the fitted line
     * @param candles input candles ("ohlc" prices)
     * @param startIndex start index (inclusive) in the candles
     * @param endIndex end index (exclusive) in the candles
     * @return maximum deviation
     */
    private double computeMaxDeviation(final Series candles, final int startIndex, final int endIndex) {
        final String[] guard = StdevChannelSettings.getGuard();
        double result = 0;
        // Each bar contributes the larger of its high-to-line and low-to-line distances, and the
        // maximum over the range is kept. For example, with the line at 10, a high of 12 and a low
        // of 7, the bar contributes 3. An empty range returns 0.
        for (int i = startIndex; i < endIndex; i++) { // cycle in [startIndex, endIndex)
            boolean isValid;
            double high = candles.getHigh(i);
            double low = candles.getLow(i);
            // update is called for every bar in the block, so the line algorithm is advanced as
            // the range is scanned.
            double line = algo.getOutput().getValue(algo.update(i));
            if (guard == null) {
                return line;
            }
            isValid = SeriesUtils.isDefined(high, low, line);
            if (isValid)
            {
                result = Math.max(result, Math.abs(high - line));
                result = Math.max(result, Math.abs(low - line));
            }
        }
        return result;
    }

    @Override
    public int compute(int index) {
        final String[] guard = StdevChannelSettings.getGuard();
        int id = -1;
        boolean isValid;
        final Series series = getSeries();
        final double value = series.getValue(index);
        final int blockIndex = algo.update(index);

        if (guard != null) {
            // A break is placed only after the warm-up, on a bar past the first that is the last
            // one before blockEnd. For example, a block ending at 20 (exclusive) breaks after bar
            // 19.
            boolean newBlock = index >= getLookback();
            if (newBlock)
                newBlock = index > 0 && index == algo.blockEnd(index) - 1;
            if (newBlock) {
                long time = getSeries().getTime(index);
                isValid = SeriesUtils.isDefinedTime(time);
                if (isValid) {
                    // Every output, including the line, is decorated so that all three split at
                    // the same time.
                    for (IndexedSeries output : getOutputs()) {
                        output.decorate(time, Decoration.BREAK_AFTER);
                    }
                }
            }
        }

        if (index >= getLookback()) {
            isValid = SeriesUtils.isDefined(value);
            if (guard == null) {
                return isValid ? 1 : 0;
            }
            // A negative block index means the bar has no block, so nothing is written and -1 is
            // returned.
            if (isValid && blockIndex >= 0) {
                final double midPoint = algo.getOutput().getValue(blockIndex);
                final double maxDeviation = computeMaxDeviation(series, algo.blockStart(blockIndex), algo.blockEnd(blockIndex));

                // For example, a midpoint of 100 and a maximum deviation of 4 give bands at 104
                // and 96.
                final double upper = midPoint + maxDeviation;
                final double lower = midPoint - maxDeviation;
                SeriesUtils.setOutput(series, getUpper(), index, upper);
                // The id written for the lower band is the value returned to the caller.
                id = SeriesUtils.setOutput(series, getLower(), index, lower);
            }
        }
        return id;
    }

    @Override
    public int getCount() {
        // The bar count follows the source series taken in setup.
        return getSeries().getSize();
    }

    @Override
    public void reset() {
        algo.reset();
        getUpper().clear();
        getLower().clear();
    }

    @Override
    public JournalPanelListener getJournalListener() {
        final String[] guard = StdevChannelSettings.getGuard();
        // The listener is created once, then kept in the field and reused on later calls.
        JournalPanelListener listener = this.journalListener;
        if (guard != null) {
            if (listener == null) {
                this.journalListener = JournalPanelListener.create();
            }
            listener = this.journalListener;
        }
        return listener;
    }

}
