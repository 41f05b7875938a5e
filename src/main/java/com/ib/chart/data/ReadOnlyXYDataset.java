package com.ib.chart.data;

/**
 * XY data that can only be read: series of (x, y) items without the listener and group plumbing
 * of a full chart dataset. A {@link ReadOnlyXYDatasetAdapter} makes it usable in a plot.
 */
public interface ReadOnlyXYDataset {

    int getSeriesCount();

    /** Key naming the series, unique within the dataset. */
    Comparable<?> getSeriesKey(int series);

    int getItemCount(int series);

    double getXValue(int series, int item);

    double getYValue(int series, int item);
}
