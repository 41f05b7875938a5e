package com.ib.chart.charting;

import java.util.List;

import org.jfree.chart.axis.DateAxis;

import com.ib.chart.charting.plot.ChartPlot2;

import solleza.data.ChartData;

/**
 * The time axis of a chart, which also maps between bar indices and times of the chart's bars.
 */
@SuppressWarnings("serial")
public class BarTimeAxis extends DateAxis {

    private final transient Chart.BarData bars;

    public BarTimeAxis(Chart.BarData bars) {
        this.bars = bars;
    }

    /** The bar at the index as a plot value, or NONE when no bar has that index. */
    public PlotValue valueAt(int index, ChartPlot2 plot) {
        List<ChartData> list = bars.getBars();
        if (index < 0 || index >= list.size()) {
            return PlotValue.NONE;
        }
        return new PlotValue(index, list.get(index).getTime());
    }

    /** The time with the index of the last bar starting at or before it, or NONE when the time is before all bars. */
    public PlotValue valueAtDate(long time, ChartPlot2 plot) {
        List<ChartData> list = bars.getBars();
        int index = -1;
        for (int i = 0; i < list.size() && list.get(i).getTime() <= time; i++) {
            index = i;
        }
        return index < 0 ? PlotValue.NONE : new PlotValue(index, time);
    }
}
