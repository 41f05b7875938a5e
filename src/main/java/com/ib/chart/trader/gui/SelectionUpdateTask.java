package com.ib.chart.trader.gui;

import com.ib.chart.trader.ChartTrader;

import pelbetec.selection.SelectionGroup;

/**
 * Runs, a moment after the chart's selection changed, the update the stored selection asks for:
 * the activity table is updated and the panel laid out again. Nothing happens while no selection
 * was stored.
 */
class SelectionUpdateTask implements Runnable {

    final ChartTraderPanel panel;

    SelectionUpdateTask(ChartTraderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SelectionGroup selection = ChartTraderPanel.getSelection(panel);
        if (selection == null) {
            return;
        }
        ChartTrader trader = ChartTraderPanel.getChartTrader(panel);
        trader.getActivityManager().update();
        panel.refreshLayout();
    }
}
