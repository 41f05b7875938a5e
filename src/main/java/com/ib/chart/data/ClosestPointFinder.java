package com.ib.chart.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jfree.data.xy.XYDataset;

/**
 * Collects the datasets of a plot and finds, for a domain value, the data points whose x values
 * lie closest to it. Every series contributes its closest item; of those, the ones at the
 * smallest distance over all datasets are returned (several when series share an x value).
 * Items with a non-finite x or y value are ignored.
 */
public class ClosestPointFinder {

    private final Map<Integer, XYDataset> datasets = new LinkedHashMap<>();

    /** Adds the dataset found at {@code index} in the plot; a later call for the same index replaces it. */
    public void addDataset(int index, XYDataset dataset) {
        if (dataset != null) {
            datasets.put(index, dataset);
        }
    }

    public boolean isEmpty() {
        return datasets.isEmpty();
    }

    /** The points closest to {@code domainValue}, in dataset and series order; empty when there is none. */
    public List<DataPoint> find(double domainValue) {
        if (Double.isNaN(domainValue) || datasets.isEmpty()) {
            return Collections.emptyList();
        }
        List<DataPoint> result = new ArrayList<>();
        double best = Double.POSITIVE_INFINITY;
        for (Map.Entry<Integer, XYDataset> e : datasets.entrySet()) {
            XYDataset dataset = e.getValue();
            for (int s = 0, sc = dataset.getSeriesCount(); s < sc; s++) {
                int item = closestItem(dataset, s, domainValue);
                if (item < 0) {
                    continue;
                }
                double distance = Math.abs(dataset.getXValue(s, item) - domainValue);
                if (distance < best) {
                    best = distance;
                    result.clear();
                }
                if (distance == best) {
                    result.add(new DataPoint(e.getKey(), dataset, s, item));
                }
            }
        }
        return result;
    }

    /** Index of the item of {@code series} closest in x to {@code x}, or -1 when the series has no usable item. */
    private static int closestItem(XYDataset dataset, int series, double x) {
        int bestItem = -1;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (int i = 0, n = dataset.getItemCount(series); i < n; i++) {
            double xv = dataset.getXValue(series, i);
            double yv = dataset.getYValue(series, i);
            if (!Double.isFinite(xv) || !Double.isFinite(yv)) {
                continue;
            }
            double d = Math.abs(xv - x);
            if (d < bestDistance) {
                bestDistance = d;
                bestItem = i;
            }
        }
        return bestItem;
    }
}
