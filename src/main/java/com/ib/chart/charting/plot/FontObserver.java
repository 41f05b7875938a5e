package com.ib.chart.charting.plot;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Gives the chart buttons the new chart font when the user changes it and redraws the chart.
 */
class FontObserver implements FontChangeListener {
    final ButtonProvider owner;

    FontObserver(ButtonProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onFontChanged(Font font) {
        ButtonProvider.applyFonts(owner);
        // The provider is registered before its plot is set; nothing is drawn until then.
        ChartPlot2 plot = owner.context;
        if (plot != null) {
            plot.getChart().refresh();
        }
    }
}
