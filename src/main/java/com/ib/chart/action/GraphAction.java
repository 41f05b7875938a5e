package com.ib.chart.action;

import com.ib.chart.ChartHost;
import com.ib.chart.gui.ChartPanel2;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsGraphSettings;

import trader.action.WindowAction;

/**
 * An entry for one graph of a chart window's current panel, named after the graph.
 */
abstract class GraphAction extends WindowAction {

    /** The window whose current panel holds the graph. */
    protected final ChartHost window;
    /** The graph the entry works on. */
    protected final GraphKey key;

    GraphAction(ChartHost window, GraphKey key) {
        super(nameOf(window, key));
        this.window = window;
        this.key = key;
    }

    /** The graph's name in the current panel, or its id when the panel does not hold it. */
    private static String nameOf(ChartHost window, GraphKey key) {
        ChartPanel2 panel = window.getCurrentPanel();
        TwsGraphSettings settings = panel != null ? panel.getSettings().getGraph(key) : null;
        return settings != null ? settings.getName() : key.getId();
    }
}
