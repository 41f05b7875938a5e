package com.ib.chart.data;

import org.jfree.data.xy.AbstractXYDataset;

/**
 * Presents a {@link ReadOnlyXYDataset} as a chart dataset. Reads go straight to the wrapped data;
 * callers that change it call {@link #refresh()} so plots repaint. The wrapped data stays
 * reachable through {@link #getDataset()}, e.g. for tooltips and renderers.
 *
 * @param <T> type of the wrapped data
 */
public class ReadOnlyXYDatasetAdapter<T extends ReadOnlyXYDataset> extends AbstractXYDataset {

    private static final long serialVersionUID = 1L;

    private final T dataset;

    public ReadOnlyXYDatasetAdapter(T dataset) {
        if (dataset == null) {
            throw new IllegalArgumentException("dataset");
        }
        this.dataset = dataset;
    }

    public T getDataset() {
        return dataset;
    }

    /** Tells the listeners (plots) that the wrapped data changed. */
    public void refresh() {
        fireDatasetChanged();
    }

    @Override
    public int getSeriesCount() {
        return dataset.getSeriesCount();
    }

    @Override
    @SuppressWarnings({"rawtypes"})
    public Comparable getSeriesKey(int series) {
        return dataset.getSeriesKey(series);
    }

    @Override
    public int getItemCount(int series) {
        return dataset.getItemCount(series);
    }

    @Override
    public double getXValue(int series, int item) {
        return dataset.getXValue(series, item);
    }

    @Override
    public double getYValue(int series, int item) {
        return dataset.getYValue(series, item);
    }

    @Override
    public Number getX(int series, int item) {
        double x = getXValue(series, item);
        return Double.isNaN(x) ? null : x;
    }

    @Override
    public Number getY(int series, int item) {
        double y = getYValue(series, item);
        return Double.isNaN(y) ? null : y;
    }
}
