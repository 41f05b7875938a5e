/*
 * Entry that has its position indicator group show the current chart's indicator as a line, then
 * selects itself.
 */
package com.ib.chart.action;

import cybezo.settings.ChartWindowConfig$PositionIndicatorType;

import trader.common.ContextKey;

/**
 * The position indicator entry that shows the position as a line.
 */
class ExpiryFilter extends ChartAction2 {

    private final PositionIndicatorGroup owner;

    ExpiryFilter(PositionIndicatorGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.setIndicatorType(ChartWindowConfig$PositionIndicatorType.LINE);
        // The priority doubles as the index: the group builds this entry with 1, matching what
        // getDefaultIndex returns for LINE.
        owner.selectIndex(getPriority());
    }
}
