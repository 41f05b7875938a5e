package com.ib.chart.charting.tooltip;

/**
 * Decides whether a chart tooltip can be shown and whether the user has it turned on.
 */
public interface VisibilityRule {
    /** @return true if the tooltip applies to the current chart */
    boolean isAvailable();

    /** @return true if the tooltip is switched on */
    boolean isEnabled();
}
