package com.ib.chart.trader.gui;

import com.ib.chart.trader.ChartTrader;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionListener;

/**
 * Keeps the chart trader in step with what is selected in its chart: the first selected contract
 * becomes the contract of the trader's portfolio filter, and the activity table is updated.
 * The same group twice in a row is handled once.
 */
class ChartSelectionListener implements SelectionListener {

    final ChartTraderPanel panel;
    private SelectionGroup last;

    ChartSelectionListener(ChartTraderPanel panel, SelectionGroup last) {
        this.panel = panel;
        this.last = last;
    }

    @Override
    public void selectionChanged(SelectionGroup group) {
        if (group == null || group == last) {
            return;
        }
        last = group;
        Contract2 contract = firstContract(group);
        if (contract == null) {
            return;
        }
        ChartTrader trader = ChartTraderPanel.getChartTrader(panel);
        trader.getPortfolioManager().onComboChanged(contract);
        trader.getActivityManager().update();
    }

    private static Contract2 firstContract(SelectionGroup group) {
        HotkeySelection2[] selections = group.getSelections();
        if (selections == null) {
            return null;
        }
        for (HotkeySelection2 selection : selections) {
            Object target = selection == null ? null : selection.getTarget();
            if (target instanceof Contract2 && !Contract2.isEmpty((Contract2) target)) {
                return (Contract2) target;
            }
        }
        return null;
    }
}
