package com.ib.chart.charting;

/**
 * The data of the chart that markers are drawn for: what painting needs of the chart, such as
 * whether it is printed, which picks the screen or print variant of a colour.
 */
public interface ChartDataSet extends ChartDataModel {
}
