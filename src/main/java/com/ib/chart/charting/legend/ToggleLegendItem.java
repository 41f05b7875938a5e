/*
 * A legend button that switches a chart option on or off. Its state and title come from the chart
 * and from Tags.OPTION, and a click calls the chart's toggleOption.
 */
package com.ib.chart.charting.legend;

import com.ib.chart.charting.plot.ChartPlot2;

import trader.common.tag.Tags;

class ToggleLegendItem extends VisibilityLegendItem {
    final LegendImageRenderer renderer;

    ToggleLegendItem(LegendImageRenderer renderer, ChartPlot2 theSource, int x, int y) {
        super(theSource, x, y);
        this.renderer = renderer;
    }

    @Override
    protected boolean isActive() {
        return getPlot().getChart().isOptionEnabled();
    }

    @Override
    protected String getTitle() {
        return Tags.OPTION.getText();
    }

    @Override
    public void onClick() {
        getPlot().getChart().toggleOption();
    }

}
