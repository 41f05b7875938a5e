package com.ib.chart.charting.plot;

import pelbetec.selection.HotkeySelectionObserver;
import pelbetec.selection.SelectionGroup;

/**
 * Redraws the chart buttons when the hotkey selection changes, since they act on the selection;
 * plots that are not showing are skipped.
 */
class PlotToggleListener implements HotkeySelectionObserver {
    final ButtonProvider owner;

    PlotToggleListener(ButtonProvider owner) {
        this.owner = owner;
    }

    @Override
    public void selectionChanged(SelectionGroup group) {
        ChartPlot2 plot = owner.context;
        if (plot != null && plot.isShowing()) {
            plot.getChart().refreshButtons();
        }
    }
}
