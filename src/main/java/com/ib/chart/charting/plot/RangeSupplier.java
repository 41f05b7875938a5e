/*
 * Scans the owner chart's bar list in order and returns the first and last indices of bars whose
 * time lies inside the chart's domain range. It returns null when the owner has no chart or no bar
 * falls inside.
 */
package com.ib.chart.charting.plot;

import java.util.List;

import org.jfree.data.Range;

import com.ib.chart.charting.Chart;

import jutils.ValueProvider;

import solleza.data.ChartData;

/**
 * The indices of the chart's bars inside the visible time range; null while no bar is visible.
 */
class RangeSupplier implements ValueProvider<Range> {

    private final ChartPlot owner;

    RangeSupplier(ChartPlot owner) {
        this.owner = owner;
    }

    @Override
    public Range get() {
        Chart chart = ChartPlot.chartViewOf(owner);
        if (chart == null) {
            return null;
        }
        Range visible = chart.getDomainRange();
        List<ChartData> bars = chart.getBarData().getBars();
        // -1 means no bar has been found yet. first is set only once and last moves with each
        // match. Range.contains includes both ends, so bar times 10, 20, 30 against range 15..35
        // give Range(1, 2).
        int first = -1;
        int last = -1;
        for (int i = 0; i < bars.size(); i++) {
            long time = bars.get(i).getTime();
            if (visible.contains(time)) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        return first < 0 ? null : new Range(first, last);
    }
}
