package com.ib.chart.action;

import trader.common.ContextKey;
import trader.common.tag.Tags;

/**
 * The view mode entry that switches the current chart to the extended view mode.
 */
class AccessPredicate extends ChartAction2 {

    private final ViewModeGroup owner;

    AccessPredicate(ViewModeGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.setViewMode(Tags.VIEW_MODE_EXTENDED);
        owner.selectIndex(getPriority());
    }
}
