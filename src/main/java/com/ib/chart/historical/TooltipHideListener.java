package com.ib.chart.historical;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Hides the chart tooltip when the window holding the chart is moved, resized or hidden, since
 * the tooltip would no longer sit next to the pointer.
 */
class TooltipHideListener extends ComponentAdapter {
    final ChartTooltipManager manager;

    TooltipHideListener(ChartTooltipManager manager) {
        this.manager = manager;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        ChartTooltipManager.hide(manager);
    }

    @Override
    public void componentResized(ComponentEvent e) {
        ChartTooltipManager.hide(manager);
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        ChartTooltipManager.hide(manager);
    }
}
