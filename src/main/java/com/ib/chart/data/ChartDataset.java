package com.ib.chart.data;

import org.jfree.data.DomainInfo;

/**
 * The data of a chart as its domain handling sees it: the bounds of the x values and the interval
 * between two items (the width of a bar).
 */
public interface ChartDataset extends DomainInfo {

    /** The x distance between two neighbouring items. */
    double getItemInterval();
}
