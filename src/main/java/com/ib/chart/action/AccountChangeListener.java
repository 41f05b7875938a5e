package com.ib.chart.action;

import cybezo.settings.ChartWindowConfig$PositionIndicatorType;

import trader.common.ContextKey;

/**
 * The position indicator entry that hides the indicator of the current chart.
 */
class AccountChangeListener extends ChartAction2 {

    private final PositionIndicatorGroup owner;

    AccountChangeListener(PositionIndicatorGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.setIndicatorType(null);
        owner.selectIndex(getPriority());
    }
}
