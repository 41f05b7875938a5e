package com.ib.chart.charting.legend;

/**
 * Redraws a suppressed-data legend item once its series was toggled.
 */
class SuppressedRefresh implements Runnable {
    private final SuppressedLegendItem item;

    SuppressedRefresh(SuppressedLegendItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        SuppressedLegendItem.invokeRefresh(item);
    }
}
