package com.ib.chart.charting.plot;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Applies a changed chart font to the tick labels of every plot of a chart.
 */
class ChartFontListener implements FontChangeListener {

    private final ChartPlot owner;

    ChartFontListener(ChartPlot owner) {
        this.owner = owner;
    }

    @Override
    public void onFontChanged(Font font) {
        owner.visitPlots(ChartPlot2::applyTickFont);
        ChartPlot.refreshTickFont(owner);
        owner.refresh();
    }
}
