/*
 * A chart state that is ready only once the chart has a refresh task. refresh starts a DelayedTask
 * bound to this state and marks the state running, and setRunning lets the outcome be recorded.
 */
package com.ib.chart.probabilitylab.gui;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Runs a refresh task on a timer.
 *
 */
class ScheduledRefresher extends AbstractChartState {

    ScheduledRefresher(ProbabilityChart sp) {
        super(sp);
        this.owner = sp;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setRunning(boolean active) {
        running = active;
    }

    @Override
    public boolean isReady() {

        return ProbabilityChart.getRefreshTask(owner) != null;
    }

    @Override
    public void refresh() {

        // The timer is created on the first refresh with a delay of 500 and a RefreshTask for this
        // state; later calls restart that same timer instead of creating another.
        if (refreshTimer == null) {
            refreshTimer = DelayedTask.create(500, new RefreshTask(this));
        } else {
            refreshTimer.restart();
        }

        running = true;
    }

    private boolean running = false;
    private DelayedTask refreshTimer;
    final ProbabilityChart owner;
}
