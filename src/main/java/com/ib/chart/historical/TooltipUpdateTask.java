/*
 * Deferred refresh for a visible tooltip: with data it refills the window using the chart's
 * currently displayed types, and with null it hides the tooltip through the manager.
 */
package com.ib.chart.historical;

class TooltipUpdateTask implements Runnable {
    final PercentLookupImpl data;
    final ChartTooltipManager owner;

    TooltipUpdateTask(ChartTooltipManager owner, PercentLookupImpl data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if (this.data != null) {
            // The window is looked up when the task runs, not when the task is created.
            ChartTooltipManager.getTooltipWindow(owner).updateContent(this.data, ChartTooltipManager.getChart(owner).getDisplayedEntryTypes());
        } else {
            ChartTooltipManager.hide(owner);
        }

    }
}
