package solleza;

/**
 * The settings a chart session's data is loaded and updated with: whether live updates are drawn
 * and whether prices are adjusted for splits and dividends.
 */
public class ChartConfig {

    private final Session session;
    private volatile boolean adjusted;

    public ChartConfig(Session session) {
        this.session = session;
    }

    /** Whether the session takes live updates. */
    public boolean isLiveEnabled() {
        return session.wantsLiveUpdates();
    }

    public boolean isAdjusted() {
        return adjusted;
    }

    public void setAdjusted(boolean adjusted) {
        this.adjusted = adjusted;
    }
}
