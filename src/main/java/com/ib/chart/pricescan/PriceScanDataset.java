package com.ib.chart.pricescan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jfree.data.xy.AbstractXYDataset;

import calvarel.ia.PriceScan;

/**
 * The series of a price scan chart as a fixed XY dataset: each series plots the points of its
 * scan, x being the underlying price. A new dataset is made whenever the series change.
 */
public class PriceScanDataset extends AbstractXYDataset {

    private final List<PriceScanSeries> series;

    public PriceScanDataset(Collection<PriceScanSeries> series) {
        this.series = new ArrayList<>(series);
    }

    @Override
    public int getSeriesCount() {
        return series.size();
    }

    /** The label of the series, or its scenario where it has none. */
    @Override
    public Comparable getSeriesKey(int index) {
        PriceScanSeries s = series.get(index);
        return s.getLabel() != null ? s.getLabel() : String.valueOf(s.getKey());
    }

    @Override
    public int getItemCount(int index) {
        PriceScan data = series.get(index).getData();
        return data == null ? 0 : data.size();
    }

    @Override
    public Number getX(int index, int item) {
        return getXValue(index, item);
    }

    @Override
    public double getXValue(int index, int item) {
        return series.get(index).getData().getX(item);
    }

    @Override
    public Number getY(int index, int item) {
        return getYValue(index, item);
    }

    @Override
    public double getYValue(int index, int item) {
        return series.get(index).getData().getY(item);
    }

    /** How the series at the index is drawn. */
    public SeriesDisplaySettings getDisplaySettings(int index) {
        return series.get(index).getDisplaySettings();
    }
}
