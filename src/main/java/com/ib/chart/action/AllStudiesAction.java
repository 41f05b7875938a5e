package com.ib.chart.action;

import com.ib.chart.gui.ChartPanel2;

import trader.common.ContextKey;

/**
 * The last entry of the study menu: opens the list of all studies for the window's current panel.
 */
class AllStudiesAction extends ChartAction2 {

    private final StudyMenuGroup owner;

    AllStudiesAction(StudyMenuGroup owner, String label, ContextKey icon, int priority) {
        super(label, icon, priority);
        this.owner = owner;
    }

    @Override
    public void onAction() {
        ChartPanel2 panel = owner.getWindow().getCurrentPanel();
        if (panel != null) {
            panel.onOpenStudies();
        }
    }
}
