package feature.activitymonitor;

/** Told when the monitored activity changed. */
public interface ActivityListener {
    void onActivity();
}
