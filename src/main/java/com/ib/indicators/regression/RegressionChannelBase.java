package com.ib.indicators.regression;

import com.ib.indicators.basic.ConfigurableIndicator;
import com.ib.indicators.deviation.algo.StdevHelper;
import com.ib.support.cache.AlgoCache;
import com.ib.support.cache.DataPoint2;
import com.ib.support.cache.DataSeries;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IOutputSeries.Decoration;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.SeriesUtils;
import com.ib.support.indicator.WindowedIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a regression channel based on {@link StdevChannelSettings} and a regression algo
 * @param <TAlgo> regression algo
 */
public abstract class RegressionChannelBase<TElement extends DataPoint2, TAlgo extends WindowedIndicator<?> & DataSeries<TElement>> extends ConfigurableIndicator<StdevChannelSettings> {
    /**
     * Source series and the output array set in setup; outputs[0] is the upper band and outputs[1]
     * the lower band.
     */
    private Series series;
    private IndexedSeries[] outputs;
    private AlgoCache<TElement, TAlgo> cache;

    protected Series getSeries() {
        return series;
    }

    protected IndexedSeries getUpper() {
        return outputs[0];
    }

    protected IndexedSeries getLower() {
        return outputs[1];
    }

    /**
     * Start index, inclusive, of the range whose channel is drawn for the bar at index.
     */
    protected abstract int getStartIndex(final int index);

    /**
     * End index, exclusive, of that range; markBands and computeAverageDeviation stop before it.
     */
    protected abstract int getEndIndex(final int index);

    public final AlgoCache<TElement, TAlgo> getCache() {
        return cache;
    }

    public final TAlgo getAlgo() {
        return getCache().getAlgo();
    }

    public RegressionChannelBase(AlgoCache<TElement, TAlgo> cache) {
        this.cache = cache;
    }

    @Override
    protected void setup(final StdevChannelSettings inputs, final Series[] series,  final IndexedSeries[] outputs) {
        // A copy is kept, so later changes to the caller's array do not change which series are
        // upper and lower.
        this.outputs = outputs.clone();
        this.series = wrapPrices(inputs, series)[0]; //set source
    }

    /**
     * The price inputs the channel reads; subclasses may wrap them (for example to read another
     * price of each bar). The inputs are used as given by default.
     */
    protected Series[] wrapPrices(final StdevChannelSettings settings, final Series[] inputs) {
        return inputs;
    }

    @Override
    protected StdevChannelSettings createSettings(final ChartPeriod timeSeries) {
        return createState(timeSeries);
    }

    /** The settings for the chart period; subclasses return their own settings type. */
    protected StdevChannelSettings createState(final ChartPeriod timeSeries) {
        return new StdevChannelSettings(timeSeries);
    }

    /** The settings this channel runs with, as made by {@link #createState}. */
    protected StdevChannelSettings getState() {
        return getSettings();
    }

    @Override
    public int getLookback() {
        // The settings period is added to the regression algo's own warm-up.
        return getSettings().getPeriod() + getAlgo().getLookback();
    }

    /** Computes the bar at index through {@link #updateTo}. */
    @Override
    public int compute(int index) {
        return updateTo(index);
    }

    /**
     * Computes the channel for the bar at index; subclasses that update bar by bar replace it.
     * Returns -1 when the cache has no element, when the element index is not valid or when the
     * source value is undefined; otherwise returns the id from computeChannel.
     */
    public int updateTo(int index) {
        final String[] guard = StdevChannelSettings.getGuard();
        int id = -1;
        final Series series = getSeries();
        final DataPoint2 element = getCache().getElement(index);
        if (guard != null) {
            if (element == null)
                return id;
        }
        boolean isValid = element.hasValidIndex();
        if (guard == null) {
            return isValid ? 1 : 0;
        }
        if (isValid) {
            isValid = SeriesUtils.isDefined(series.getValue(index));
            if (isValid) {
                id = computeChannel(index, series);
            }
        }
        return id;
    }

    /**
     * Call it to mark break after the bar
     * @param index index of the bar
     */
    protected final void markBreak(int index) {
        final String[] guard = StdevChannelSettings.getGuard();
        long time = getSeries().getTime(index);
        // Bars without a defined time get no break decoration.
        if (SeriesUtils.isDefinedTime(time)) {
            for (IndexedSeries output : getOutputs()) {
                output.decorate(time, Decoration.BREAK_AFTER);
                if (guard == null) {
                    break;
                }
            }
        }
    }

    /**
     * Computes channel for the series and point in time
     * @param index index in the source series
     * @param series source series
     * @return id returned for the last lower band point, or -1
     */
    private int computeChannel(final int index, final Series series) {
        final int startIndex = getStartIndex(index);
        final int endIndex = getEndIndex(index);

        final double avgDeviation = computeAverageDeviation(series, startIndex, endIndex);
        return markBands(series, startIndex, endIndex, avgDeviation, getUpper(), getLower());
    }

    /**
     * Marks bands
     * @param series source series
     * @param startIndex in the block
     * @param endIndex block end index
     * @param avgDeviation deviation from center value
     * @param upper upper band series
     * @param lower lower band series
     */
    public final int markBands(final Series series, final int startIndex, final int endIndex, final double avgDeviation, final IndexedSeries upper, final IndexedSeries lower) {
        final String[] guard = StdevChannelSettings.getGuard();
        int id = -1;
        boolean isValid = SeriesUtils.isDefined(avgDeviation);
        if (guard == null) {
            return isValid ? 1 : 0;
        }
        if (isValid) {
            // endIndex must not be below startIndex, since a negative capacity makes ArrayList
            // throw.
            final List<Double> values = new ArrayList<>(endIndex - startIndex);
            final List<Integer> outputIds = new ArrayList<>(endIndex - startIndex);

            for (int i = startIndex; i < endIndex; i++) {
                DataPoint2 point = getCache().findElement(i);

                double value;
                if (point == null) {
                    value = Double.MAX_VALUE;
                } else {
                    value = point.getValue();
                }
                // Values that fail isDefined are dropped together with their index, so values and
                // outputIds stay aligned.
                if (SeriesUtils.isDefined(value)) {
                    values.add(value);
                    outputIds.add(i);
                }
            }

            // Each point gets a symmetric pair, for example value 50 and deviation 2 give upper 52
            // and lower 48. Only the last lower write is flagged as last, and its id is returned;
            // with no points the result stays -1.
            for (int i = 0; i < values.size(); i++) {
                Double value = values.get(i);
                final boolean isLast = i == values.size() - 1;
                SeriesUtils.writeOutput(series, upper, outputIds.get(i), false, true, value + avgDeviation);
                id = SeriesUtils.writeOutput(series, lower, outputIds.get(i), isLast, true, value - avgDeviation);
            }
        }
        return id;
    }

    /**
     * Computes average deviation from mean
     * @param series series
     * @param begin begin of range
     * @param end end of range
     * @return scaled deviation, or 0 when the range has no valid values
     */
    protected final double computeAverageDeviation(final Series series, final int begin, final int end) {
        final String[] guard = StdevChannelSettings.getGuard();
        double total = 0.0;
        int count = 0;
        int lastIndex = begin;
        int found;
        int i = begin;
        while (true) {
            // The range is [begin, end); lastIndex ends at end - 1, or stays at begin when the
            // range is empty.
            if (i >= end) {
                found = count;
                break;
            }
            double lastValue = series.getValue(i);
            boolean isValid = SeriesUtils.isDefined(lastValue);
            if (guard == null) {
                found = isValid ? 1 : 0;
                break;
            }
            if (isValid) {
                total += lastValue;
                count++;
            }
            lastIndex = i;
            i++;
        }

        double deviation = 0.0;
        int len = end - begin;
        // found is count here, so the mean never divides by zero; values 1, 2 and 3 give mean 2.
        if (found > 0) {
            double mean = total / count;
            double avgDeviation = StdevHelper.standardDeviation(mean, lastIndex, series, len);
            // The standard deviation is scaled by the settings multiplier before being used as the
            // band offset.
            deviation = SeriesUtils.scale(avgDeviation, getSettings().getStdevMultiplier());
        }
        return deviation;
    }

    @Override
    public int getCount() {
        return getSeries().getSize();
    }

    @Override
    public void reset() {
        // The cache and both bands are cleared together so that no stale band outlives its cached
        // points.
        getCache().clear();
        getUpper().clear();
        getLower().clear();
    }
}
