package com.ib.chart.data;

import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * A dataset that shows whatever dataset its {@link XYDatasetSource} currently supplies and passes
 * on that dataset's change events. With no current dataset it has no series. Call
 * {@link #destroy()} when done so the delegate no longer holds this dataset as a listener.
 */
public class DelegatingXYDataset extends AbstractXYDataset implements DatasetChangeListener {

    private static final long serialVersionUID = 1L;

    private final transient XYDatasetSource source;
    private transient XYDataset observed;

    public DelegatingXYDataset(XYDatasetSource source) {
        if (source == null) {
            throw new IllegalArgumentException("source");
        }
        this.source = source;
        getDelegate();
    }

    /** The dataset currently delegated to; listening moves along when the source supplies another one. */
    public synchronized XYDataset getDelegate() {
        XYDataset current = source.getDataset();
        if (current != observed) {
            if (observed != null) {
                observed.removeChangeListener(this);
            }
            observed = current;
            if (observed != null) {
                observed.addChangeListener(this);
            }
        }
        return current;
    }

    /** Stops listening to the delegate. */
    public synchronized void destroy() {
        if (observed != null) {
            observed.removeChangeListener(this);
            observed = null;
        }
    }

    @Override
    public void datasetChanged(DatasetChangeEvent event) {
        fireDatasetChanged();
    }

    @Override
    public int getSeriesCount() {
        XYDataset d = getDelegate();
        return d == null ? 0 : d.getSeriesCount();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public Comparable getSeriesKey(int series) {
        XYDataset d = getDelegate();
        if (d == null) {
            throw new IndexOutOfBoundsException("no series: " + series);
        }
        return d.getSeriesKey(series);
    }

    @Override
    public int getItemCount(int series) {
        XYDataset d = getDelegate();
        return d == null ? 0 : d.getItemCount(series);
    }

    @Override
    public Number getX(int series, int item) {
        XYDataset d = getDelegate();
        return d == null ? null : d.getX(series, item);
    }

    @Override
    public Number getY(int series, int item) {
        XYDataset d = getDelegate();
        return d == null ? null : d.getY(series, item);
    }

    @Override
    public double getXValue(int series, int item) {
        XYDataset d = getDelegate();
        return d == null ? Double.NaN : d.getXValue(series, item);
    }

    @Override
    public double getYValue(int series, int item) {
        XYDataset d = getDelegate();
        return d == null ? Double.NaN : d.getYValue(series, item);
    }
}
