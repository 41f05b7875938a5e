package com.ib.chart.historical;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of a tooltip manager's chart panel: moves over the chart schedule the tooltip,
 * while a press, a drag or leaving the chart hides it.
 */
class TooltipMouseListener extends MouseAdapter {
    final ChartTooltipManager manager;

    TooltipMouseListener(ChartTooltipManager manager) {
        this.manager = manager;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        ChartTooltipManager.mouseMoved(manager, e.getPoint());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        ChartTooltipManager.hide(manager);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ChartTooltipManager.hide(manager);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        ChartTooltipManager.hide(manager);
    }
}
