package com.ib.chart.charting.tooltip;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.ib.chart.charting.Chart;
import com.ib.chart.gui.ActionHandler;

import jclient.Contract2;

/**
 * The action button of a dividend tooltip: closes the tooltip and opens a chart of the dividend's
 * contract through the actions of the chart the tooltip belongs to.
 */
class ActionButtonListener implements ActionListener {

    final DividendTooltipDialog owner;

    ActionButtonListener(DividendTooltipDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Contract2 contract = DividendTooltipDialog.dividendOf(owner);
        owner.hideTooltip();
        if (Contract2.isEmpty(contract)) {
            return;
        }
        Chart chart = DividendTooltipDialog.chartOf(owner);
        ActionHandler handler = chart == null ? null : chart.getActionHandler();
        if (handler != null) {
            handler.showChart(contract);
        }
    }
}
