package com.ib.chart.subchart;

import java.util.ArrayList;
import java.util.List;

import com.ib.chart.ChartWindow;
import com.ib.chart.gui.ChartPanelView;

/**
 * The subcharts of a chart window and which of them is active.
 */
public class SubchartManager {

    private final ChartWindow window;

    public SubchartManager(ChartWindow window) {
        this.window = window;
    }

    /** The subchart the window's actions apply to, or null while the window shows none. */
    public ChartPanelView getActivePanel() {
        return window.getCurrentPanel();
    }

    /** The subcharts of the window, top to bottom. */
    public List<ChartPanelView> getPanels() {
        return new ArrayList<ChartPanelView>(window.getPanels());
    }

    /** The number of subcharts of the window. */
    public int getCount() {
        return window.getPanels().size();
    }
}
