package com.ib.chart.charting.legend;

/**
 * Redraws a show/hide legend item once its series was toggled.
 */
class ActionRefresh implements Runnable {
    private final ActionLegendItem item;

    ActionRefresh(ActionLegendItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        ActionLegendItem.invokeRefresh(item);
    }
}
