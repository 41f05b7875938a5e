package com.ib.indicators.regression;

import com.ib.support.cache.AlgoCache;
import com.ib.support.cache.DataPoint2;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * Builds regression channel for block group input series.
 */
public class RegressionChannel extends RegressionChannelBase<DataPoint2, RegressionLineIndicator> {
    /**
     * Channel ranges follow the regression blocks, so every bar in a block shares one range.
     */
    @Override
    protected int getStartIndex(final int index) {
        return getAlgo().blockStart(index);
    }

    @Override
    protected int getEndIndex(final int index) {
        return getAlgo().blockEnd(index);
    }

    public RegressionChannel() {
        super(new AlgoCache<>(new RegressionLineIndicator()));
    }

    @Override
    public int getLookback() {
        // Unlike the base class, the settings period is not added, only the regression algo's
        // warm-up.
        return getAlgo().getLookback();
    }

    @Override
    protected void setup(final StdevChannelSettings inputs, final Series[] series, final IndexedSeries[] outputs) {
        super.setup(inputs, series, outputs);
        // outputs[2] receives the regression line, so at least three outputs are expected.
        getAlgo().initialize(inputs, series, new IndexedSeries[] { outputs[2] });
    }

    @Override
    public int compute(int index) {
        final int outputId = super.compute(index);
        final String[] guard = StdevChannelSettings.getGuard();
        int result = index;
        if (guard != null) {
            // The previous bar is checked, because once bar index exists, index - 1 can be seen as
            // closing its block.
            if (index > 0)
                markLastBreak(index - 1);
            result = outputId;
        }
        return result;
    }

    /**
     * Marks the bar with break after the bar, if it is the last one in its block
     * @param index index of the bar to check
     */
    private void markLastBreak(int index) {
        // blockEnd is exclusive, so for a block [10, 20) only bar 19 gets the break.
        boolean blockChanged = index == getAlgo().blockEnd(index) - 1;
        if (blockChanged)
            markBreak(index);
    }
}
