/*
 * Runnable that deactivates the owner's target unless the secondary flag is set and the owner has
 * a selection.
 */
package com.ib.chart.charting.gui.timeperiod;

class ResetTask implements Runnable {
    final PeriodHost owner;

    ResetTask(PeriodHost owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(!corpEventsKey.isSecondaryFlagSet() || this.owner.getSelection() == null) {
            PeriodHost.getTarget(this.owner).setActive(false);
        }

    }
}
