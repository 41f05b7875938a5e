package com.ib.chart.historical;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides the chart tooltip when the window holding the chart loses focus, is minimized or closes.
 */
class TooltipWindowListener extends WindowAdapter {
    final ChartTooltipManager manager;

    TooltipWindowListener(ChartTooltipManager manager) {
        this.manager = manager;
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
        ChartTooltipManager.hide(manager);
    }

    @Override
    public void windowIconified(WindowEvent e) {
        ChartTooltipManager.hide(manager);
    }

    @Override
    public void windowClosing(WindowEvent e) {
        ChartTooltipManager.hide(manager);
    }
}
