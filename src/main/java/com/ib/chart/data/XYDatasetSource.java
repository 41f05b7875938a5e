package com.ib.chart.data;

import org.jfree.data.xy.XYDataset;

/** Supplies the dataset a {@link DelegatingXYDataset} currently shows; it may change over time. */
public interface XYDatasetSource {

    /** The current dataset; null when there is none. */
    XYDataset getDataset();
}
