package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;

/**
 * The R-squared algorithm of the least-square R-squared indicator: the R-squared of the
 * non-anchored least-square regression line over the same input and period.
 */
public class RSquaredAlgorithm extends RSquaredCalculator<RegressionLineIndicator> {

    public RSquaredAlgorithm() {
        super(new RegressionLineIndicator());
    }

    /** Binds the regression line to the input too; its values go to a sub-series of the output. */
    @Override
    protected void onInitialize(BandOutputs s, Series[] seriesArray, IndexedSeries[] indexedSeries) {
        super.onInitialize(s, seriesArray, indexedSeries);
        getModel().initialize(s, seriesArray, new IndexedSeries[] {indexedSeries[0].subSeries("lsq")});
    }
}
