package com.ib.chart.gui;

/**
 * Told when a chart panel was updated, e.g. its settings changed.
 */
public interface PanelCallback {

    void onPanelUpdate(ChartPanelView panel);
}
