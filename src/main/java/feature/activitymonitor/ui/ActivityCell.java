package feature.activitymonitor.ui;

import jclient.CustomTable;

/**
 * A cell context that lives in an activity monitor, giving access to the monitor's table.
 */
public interface ActivityCell {

    /** The table of the activity monitor the cell belongs to. */
    CustomTable getActivityTable();
}
