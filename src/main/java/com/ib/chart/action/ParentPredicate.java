package com.ib.chart.action;

import trader.common.ContextKey;
import trader.common.tag.Tags;

/**
 * The view mode entry that switches the current chart to the full view mode.
 */
class ParentPredicate extends ChartAction2 {

    private final ViewModeGroup owner;

    ParentPredicate(ViewModeGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.setViewMode(Tags.VIEW_MODE_FULL);
        owner.selectIndex(getPriority());
    }
}
