package feature.activitymonitor;

/** Where an activity monitor page gets the settings of each kind of monitor it can show. */
public interface ActivityMonitorSource {

    /** The settings of the monitor of the type, its layout among them. */
    ActivityMonitorSettings getSettings(MonitorType type);

    /** The config of the monitor of the type. */
    default ActivityMonitorConfig getConfig(MonitorType type) {
        return getSettings(type).getConfig();
    }
}
