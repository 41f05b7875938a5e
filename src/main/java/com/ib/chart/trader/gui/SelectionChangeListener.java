/*
 * Listener that each ChartTraderPanel adds to its hotkey selection; on each change it stores the
 * new group in the panel and schedules the panel's delayed update task.
 */
package com.ib.chart.trader.gui;

import pelbetec.selection.SelectionChangeHandler;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;

class SelectionChangeListener implements SelectionChangeHandler, SelectionListener {

    final ChartTraderPanel panel;

    SelectionChangeListener(ChartTraderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void selectionChanged(SelectionGroup selection) {
        // With no guard key, changes are dropped while the window has the chart trader disabled.
        // With a guard key set, the group is not stored, but the task is still scheduled.
        if (ChartTraderPanel.getGuardKey() == null) {
            if (!ChartTraderPanel.getChartTrader(panel).getChartWindow().isChartTraderEnabled())
                return;
            ChartTraderPanel.setSelection(panel, selection);
        }
        ChartTraderPanel.getScheduler(panel).schedule();
    }
}
