package com.ib.chart;

import com.ib.chart.charting.ChartDataSet;
import com.ib.chart.charting.axis.AxisEntry;
import com.ib.chart.charting.axis.ValueAxis2;

import cybezo.settings.ChartColorMgr;

import org.jfree.ui.RectangleEdge;

/**
 * A chart marker that also labels its value on an axis, such as a horizontal line labelled on the
 * price axis.
 */
public interface AxisMarker {

    /**
     * The label of the marker on the axis drawn at the location, in the chart's colours; null when
     * the marker shows nothing on that axis.
     */
    AxisEntry createAxisEntry(ValueAxis2 axis, RectangleEdge location, ChartColorMgr chartColorMgr, ChartDataSet dataSet);
}
