package com.ib.chart.charting.plot;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.data.xy.XYDataset;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.rendering.RendererFactory;

/**
 * A plot of a chart that markers and annotations are drawn on; its key, the plot title, names the
 * subchart a marker belongs to.
 */
@SuppressWarnings("serial")
public class SubChartPlot extends ChartPlot2 {

    public SubChartPlot(Chart chart, String key) {
        super(chart, key);
    }

    public SubChartPlot(Chart chart, XYDataset dataset, ValueAxis domainAxis, ValueAxis rangeAxis, RendererFactory factory,
            String key, HMDSPlot.Type type) {
        super(chart, dataset, domainAxis, rangeAxis, factory, key, type);
    }

    /** The key of the subchart: the plot's title, as ChartSubplot.findPlot looks it up. */
    public String getKey() {
        return getTitle();
    }
}
