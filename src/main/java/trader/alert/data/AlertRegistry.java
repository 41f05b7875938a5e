package trader.alert.data;

/**
 * State of the alerts the charts show as alert lines: whether they went stale, i.e. no longer
 * match the session's alerts, so charts drop their alert lines.
 */
public final class AlertRegistry {

    private static final AlertRegistry INSTANCE = new AlertRegistry();

    private volatile boolean stale;

    private AlertRegistry() {
    }

    public static AlertRegistry getInstance() {
        return INSTANCE;
    }

    /** Whether the alert lines of the charts are out of date. */
    public boolean isStale() {
        return stale;
    }

    public void setStale(boolean stale) {
        this.stale = stale;
    }
}
