package feature.activitymonitor.ui;

import portfolio.ActivityListener;

/**
 * A page whose activity (refreshes of its rows) the activity monitor and the panels shown with
 * the page follow.
 */
public interface ActivityMonitorSource {

    void addActivityListener(ActivityListener listener);

    void removeActivityListener(ActivityListener listener);
}
