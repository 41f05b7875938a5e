package com.ib.chart.data;

import java.util.Objects;

import org.jfree.data.xy.XYDataset;

/**
 * One item of a chart dataset: the dataset (and its index in the plot), the series and the item.
 * Points are equal when they name the same item of the same dataset.
 */
public class DataPoint {

    private final int datasetIndex;
    private final XYDataset dataset;
    private final int series;
    private final int item;

    /** A point of the plot's first dataset. */
    public DataPoint(XYDataset dataset, int series, int item) {
        this(0, dataset, series, item);
    }

    public DataPoint(int datasetIndex, XYDataset dataset, int series, int item) {
        this.datasetIndex = datasetIndex;
        this.dataset = dataset;
        this.series = series;
        this.item = item;
    }

    /** The index of the dataset in its plot. */
    public int getDatasetIndex() {
        return datasetIndex;
    }

    public XYDataset getDataset() {
        return dataset;
    }

    public int getSeries() {
        return series;
    }

    public int getItem() {
        return item;
    }

    public double getXValue() {
        return dataset.getXValue(series, item);
    }

    public double getYValue() {
        return dataset.getYValue(series, item);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DataPoint)) {
            return false;
        }
        DataPoint other = (DataPoint) o;
        return dataset == other.dataset && series == other.series && item == other.item;
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(dataset), series, item);
    }

    @Override
    public String toString() {
        return "DataPoint[" + datasetIndex + "/" + series + "/" + item + "]";
    }
}
