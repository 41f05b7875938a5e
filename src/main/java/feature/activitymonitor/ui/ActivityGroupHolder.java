package feature.activitymonitor.ui;

/**
 * What holds an activity group: the lookup of the group's attached orders, made again whenever
 * the group's rows change.
 */
public class ActivityGroupHolder {

    private volatile GroupLookup lookup = new GroupLookup(java.util.Collections.emptyList());

    public GroupLookup getLookup() {
        return lookup;
    }

    /** Indexes the group's rows anew. */
    public void refresh(ActivityGroup group) {
        lookup = new GroupLookup(group.getRows());
    }
}
