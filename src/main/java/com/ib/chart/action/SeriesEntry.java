/*
 * When chosen, switches the owning group's position indicator to the field type, then selects the
 * group entry whose index equals this entry's priority.
 */
package com.ib.chart.action;

import cybezo.settings.ChartWindowConfig$PositionIndicatorType;

import trader.common.ContextKey;

/**
 * The position indicator entry that shows the position in a field.
 */
class SeriesEntry extends ChartAction2 {

    private final PositionIndicatorGroup owner;

    SeriesEntry(PositionIndicatorGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.setIndicatorType(ChartWindowConfig$PositionIndicatorType.FIELD);
        // The construction priority serves as the selection index here.
        owner.selectIndex(getPriority());
    }
}
