package feature.activitymonitor.ui;

/**
 * A row of the activity monitor that belongs to an activity, e.g. a position taken by a named
 * trading activity.
 */
public interface ActivityRow {

    /** The name of the activity the row belongs to. */
    String getActivityName();
}
