package com.ib.chart.finsum;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;

/**
 * Selects the values at the time under the mouse while it moves over the plot's data area, and
 * clears the selection outside it.
 */
class HoverMouseListener extends MouseMotionAdapter {
    private final FinancialsChartPanel panel;
    private final FinancialsChart chart;

    HoverMouseListener(FinancialsChartPanel panel, FinancialsChart chart) {
        this.panel = panel;
        this.chart = chart;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        Rectangle2D area = panel.getScreenDataArea();
        FinancialSummaryPlot plot = FinancialsChart.getPlot(chart);
        ChartTimeAxis axis = FinancialsChart.getDomainAxis(chart);
        if (area == null || plot == null || axis == null || !area.contains(e.getPoint())) {
            panel.clearSelection();
            return;
        }
        long time = (long) axis.java2DToValue(e.getX(), area, plot.getDomainAxisEdge());
        panel.selectAt(time);
    }
}
