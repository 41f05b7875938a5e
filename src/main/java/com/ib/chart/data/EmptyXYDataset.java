package com.ib.chart.data;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * A dataset without series. Placed in a plot slot so that the slot, its axis mapping and its
 * renderer stay in place while there is no data to show.
 */
public class EmptyXYDataset extends AbstractXYDataset {

    private static final long serialVersionUID = 1L;

    @Override
    public int getSeriesCount() {
        return 0;
    }

    @Override
    public Comparable getSeriesKey(int series) {
        throw new IndexOutOfBoundsException("EmptyXYDataset has no series: " + series);
    }

    @Override
    public int getItemCount(int series) {
        return 0;
    }

    @Override
    public Number getX(int series, int item) {
        throw new IndexOutOfBoundsException("EmptyXYDataset has no items");
    }

    @Override
    public Number getY(int series, int item) {
        throw new IndexOutOfBoundsException("EmptyXYDataset has no items");
    }
}
