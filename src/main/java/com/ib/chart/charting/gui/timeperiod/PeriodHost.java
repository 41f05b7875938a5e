package com.ib.chart.charting.gui.timeperiod;

import java.util.Objects;

/**
 * The chooser side of a time period list: the period entry picked last and the control that shows
 * a period as the active one. A reset clears the active state once the selection is gone.
 */
class PeriodHost {

    /** A control that can show a period as the active one. */
    interface Target {
        void setActive(boolean active);
    }

    private final Target target;
    private volatile Object selection;

    PeriodHost(Target target) {
        this.target = Objects.requireNonNull(target, "target");
    }

    /** The period entry picked last, or null when none is picked. */
    Object getSelection() {
        return selection;
    }

    /** Picks the entry; null clears the selection and, through a reset, the active state. */
    void setSelection(Object selection) {
        this.selection = selection;
        if (selection == null) {
            new ResetTask(this).run();
        } else {
            target.setActive(true);
        }
    }

    /** The task that clears the target's active state unless a selection keeps it. */
    Runnable resetTask() {
        return new ResetTask(this);
    }

    static Target getTarget(PeriodHost host) {
        return host.target;
    }
}
