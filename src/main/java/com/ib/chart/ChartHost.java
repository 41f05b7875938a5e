package com.ib.chart;

import javax.swing.JFrame;

import com.ib.chart.charting.Chart;
import com.ib.chart.gui.ChartPanel2;

/**
 * A window showing chart panels, as the study and compare actions see it.
 */
public interface ChartHost {

    /** The panel the window's actions apply to, or null when the window shows none. */
    ChartPanel2 getCurrentPanel();

    /** The chart of the current panel. */
    Chart chartMgr();

    /** Adds a study of the given type to the current panel. */
    void onInjectIndicator(String indicator);

    /** The frame of the window, parent of its dialogs. */
    JFrame getFrame();

    /**
     * The view of the window's chart, whose view mode the window's view mode actions show and set:
     * the current panel.
     */
    default ChartPanel2 getChartView() {
        return getCurrentPanel();
    }

    /** The trading buttons configured for the window's chart. */
    default trader.configuration.data.button.ButtonsMgr getButtonsMgr() {
        return chartMgr().getContext().getConfiguration().getButtonConfig();
    }
}
