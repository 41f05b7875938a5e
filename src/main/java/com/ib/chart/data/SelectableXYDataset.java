package com.ib.chart.data;

import org.jfree.data.xy.XYDataset;

/**
 * A dataset with at most one selected series, which renderers draw highlighted. The selection is
 * a series index; {@link #clearSelectedSeries()} returns to the dataset's "nothing selected"
 * index.
 */
public interface SelectableXYDataset extends XYDataset {

    int getSelectedSeries();

    void setSelectedSeries(int series);

    void clearSelectedSeries();
}
