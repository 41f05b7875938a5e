package feature.activitymonitor.ui;

import jclient.OrderRow;

/**
 * A row of the activity monitor: an order or position row of one trading activity, kept with the
 * activity entry its group knows it by.
 */
public class ActivityMonitorRow extends OrderRow implements ActivityRow {

    private final ActivityEntry entry;
    private final String activityName;

    public ActivityMonitorRow(ActivityEntry entry, String activityName) {
        super(entry.getOrder());
        this.entry = entry;
        this.activityName = activityName == null ? "" : activityName;
        if (entry.getRow() != null) {
            setContract(entry.getRow().getContract());
        }
    }

    public ActivityEntry getEntry() {
        return entry;
    }

    @Override
    public String getActivityName() {
        return activityName;
    }
}
