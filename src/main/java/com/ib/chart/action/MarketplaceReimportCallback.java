/*
 * Entry that has its position indicator group show the current chart's indicator the custom way,
 * then selects itself.
 */
package com.ib.chart.action;

import cybezo.settings.ChartWindowConfig$PositionIndicatorType;

import trader.common.ContextKey;

/**
 * The position indicator entry that shows the position the custom way.
 */
class MarketplaceReimportCallback extends ChartAction2 {

    private final PositionIndicatorGroup owner;

    MarketplaceReimportCallback(PositionIndicatorGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.setIndicatorType(ChartWindowConfig$PositionIndicatorType.CUSTOM);
        // The priority doubles as the index: the group builds this entry with 3, matching what
        // getDefaultIndex returns for a visible CUSTOM indicator.
        owner.selectIndex(getPriority());
    }
}
