package com.ib.support.indicator;

import solleza.indicator.IndicatorDescriptor;

/**
 * A running indicator: it reads its input series and writes its output series, each output bar
 * using a window of input bars.
 *
 * @param <TSettings> the parameters the indicator runs with
 */
public interface WindowedIndicator<TSettings>
{
    TSettings getSettings();

    IndicatorDescriptor getDescriptor();

    Series[] getInputs();

    IndexedSeries[] getOutputs();

    /** Reads the settings from period and binds the indicator to its inputs and outputs. */
    void configure(ChartPeriod period, Series[] inputs, IndexedSeries[] outputs);

    /** First bar of the first input holding a value, -1 without input. */
    default int getStartIndex()
    {
        Series[] inputs = getInputs();
        return inputs != null && inputs.length > 0 ? inputs[0].getFirstIndex() : -1;
    }

    /** Clears the outputs and the running state. */
    void reset();

    /** Computes the outputs again from all input bars. */
    void recalculate();

    /** Computes the outputs for bars added since the last run. */
    default void refresh()
    {
        recalculate();
    }

    /** Releases what the indicator holds. */
    default void destroy()
    {
        reset();
    }

    /**
     * Input bars needed before the first output. Implementations override this or getLookback;
     * each defaults to the other.
     */
    default int getSkipBars()
    {
        return getLookback();
    }

    default int getLookback()
    {
        return getSkipBars();
    }

    /** Bars in the window of one output. */
    default int getWindowSize()
    {
        return getLookback() + 1;
    }

    /** Bars the outputs are shifted by against the inputs. */
    default int getOffset()
    {
        return 0;
    }

    /** Index in the first output of the bar at inputIndex of the first input, or -1. */
    default int getValue(int inputIndex)
    {
        Series[] inputs = getInputs();
        IndexedSeries[] outputs = getOutputs();
        int index = inputIndex + getOffset();
        if (inputs.length == 0 || outputs.length == 0 || !inputs[0].isValidIndex(index))
        {
            return -1;
        }
        return SeriesUtils.matchIndex(index, inputs[0], outputs[0]);
    }
}
