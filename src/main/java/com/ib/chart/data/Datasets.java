package com.ib.chart.data;

import org.jfree.data.Range;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.xy.XYDataset;

/**
 * Helpers over chart datasets: listener registration that accepts missing datasets, item counts,
 * neighbors of an x value, and the bounds the chart may scroll over.
 */
public final class Datasets {

    private Datasets() {
    }

    /** Registers the listener; a null dataset is ignored. */
    public static void addListener(XYDataset dataset, DatasetChangeListener listener) {
        if (dataset != null && listener != null) {
            dataset.addChangeListener(listener);
        }
    }

    /** Removes the listener; a null dataset is ignored. */
    public static void removeListener(XYDataset dataset, DatasetChangeListener listener) {
        if (dataset != null && listener != null) {
            dataset.removeChangeListener(listener);
        }
    }

    /** The number of items of the series; 0 for a missing dataset or series. */
    public static int getItemCount(XYDataset dataset, int series) {
        if (dataset == null || series < 0 || series >= dataset.getSeriesCount()) {
            return 0;
        }
        return dataset.getItemCount(series);
    }

    /**
     * The items of the series next to the x value, for x values in ascending order: the index of
     * the last item at or before x and of the first item at or after x, -1 where there is none.
     * Both are the same index when an item lies exactly at x.
     */
    public static int[] findNeighbors(XYDataset dataset, int series, double x) {
        int[] result = { -1, -1 };
        int count = getItemCount(dataset, series);
        for (int i = 0; i < count; i++) {
            double itemX = dataset.getXValue(series, i);
            if (Double.isNaN(itemX)) {
                continue;
            }
            if (itemX <= x) {
                result[0] = i;
            }
            if (itemX >= x && result[1] == -1) {
                result[1] = i;
            }
        }
        return result;
    }

    /** The x range the chart may scroll over; null when the dataset has no items. */
    public static Range getScrollableDomainBounds(XYDataset dataset) {
        if (dataset == null) {
            return null;
        }
        if (dataset instanceof ScrollableDomainInfo) {
            return ((ScrollableDomainInfo) dataset).getScrollableDomainBounds();
        }
        return DatasetUtilities.findDomainBounds(dataset, false);
    }

    /** The y range of all items; null when the dataset has no values. */
    public static Range getScrollableRangeBounds(XYDataset dataset) {
        return dataset == null ? null : DatasetUtilities.findRangeBounds(dataset, false);
    }

    /** The y range of the items whose x lies within the limit; null when there are none. */
    public static Range getLimitedRangeBounds(XYDataset dataset, Range limit) {
        if (dataset == null) {
            return null;
        }
        if (limit == null) {
            return getScrollableRangeBounds(dataset);
        }
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int series = 0; series < dataset.getSeriesCount(); series++) {
            for (int item = 0, n = dataset.getItemCount(series); item < n; item++) {
                double x = dataset.getXValue(series, item);
                double y = dataset.getYValue(series, item);
                if (limit.contains(x) && !Double.isNaN(y)) {
                    min = Math.min(min, y);
                    max = Math.max(max, y);
                }
            }
        }
        return min <= max ? new Range(min, max) : null;
    }
}
