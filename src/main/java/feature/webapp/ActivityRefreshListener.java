package feature.webapp;

import feature.activitymonitor.ActivityListener;

/**
 * Forwards detected user activity to the fetcher of the owning {@link TradesCountTask}.
 *
 * @see TradesCountTask
 */
class ActivityRefreshListener implements ActivityListener {
    final TradesCountTask task;

    ActivityRefreshListener(TradesCountTask task) {
        this.task = task;
    }

    @Override
    public void onActivity() {
        // Every activity event triggers a refresh of the task's fetcher; nothing here limits how
        // often.
        TradesCountTask.getFetcher(task).refresh();
    }
}
