package com.ib.chart.action;

import trader.common.ContextKey;
import trader.common.tag.Tags;

/**
 * The view mode entry that switches the current chart to the plain view mode.
 */
class NameMatchPredicate extends ChartAction2 {

    private final ViewModeGroup owner;

    NameMatchPredicate(ViewModeGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.setViewMode(Tags.VIEW_MODE);
        owner.selectIndex(getPriority());
    }
}
