package com.ib.chart;

import org.jfree.chart.ChartPanel;

/**
 * Helpers for chart panels.
 */
public final class Charts {
    private Charts() {
    }

    /**
     * Makes the panel draw its chart at the panel's real size at any size, so text and lines are
     * never stretched or shrunk.
     */
    public static void turnOffScaling(ChartPanel panel) {
        panel.setMinimumDrawWidth(0);
        panel.setMinimumDrawHeight(0);
        panel.setMaximumDrawWidth(Integer.MAX_VALUE);
        panel.setMaximumDrawHeight(Integer.MAX_VALUE);
    }
}
