package feature.activitymonitor;

/**
 * Where an activity table is shown: the name of its place and whether the table shows its
 * column header there.
 */
public class ActivityContext {

    /** A table in a window's activity section, with its header. */
    public static final ActivityContext DEFAULT = new ActivityContext("Activity", true);

    private final String name;
    private final boolean headerVisible;

    public ActivityContext(String name, boolean headerVisible) {
        this.name = name;
        this.headerVisible = headerVisible;
    }

    public String getName() {
        return name;
    }

    public boolean isHeaderVisible() {
        return headerVisible;
    }

    @Override
    public String toString() {
        return name;
    }
}
