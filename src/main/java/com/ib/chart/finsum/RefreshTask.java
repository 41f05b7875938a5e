package com.ib.chart.finsum;

/**
 * Runs once the period dates moved on screen: the hovered values no longer match the mouse, so
 * the hover is cleared and the chart painted again.
 */
class RefreshTask implements Runnable {
    private final FinancialsChart chart;

    RefreshTask(FinancialsChart chart) {
        this.chart = chart;
    }

    @Override
    public void run() {
        FinancialsChartPanel panel = FinancialsChart.getChartPanel(chart);
        if (panel == null) {
            return;
        }
        panel.resetHover();
        panel.repaint();
    }
}
