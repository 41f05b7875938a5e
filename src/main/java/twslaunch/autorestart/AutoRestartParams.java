package twslaunch.autorestart;

/**
 * The settings of the program's own restart: when it restarts, at what time of day, and the data
 * that lets the restarted program log in again without the password.
 */
public final class AutoRestartParams {

    private final AutoRestartType schedule;
    private final String time;
    private final String restartData;

    public AutoRestartParams(AutoRestartType schedule, String time, String restartData) {
        this.schedule = schedule == null ? AutoRestartType.ON_DEMAND : schedule;
        this.time = time == null ? "" : time;
        this.restartData = restartData;
    }

    public AutoRestartType getSchedule() {
        return schedule;
    }

    /** The time of day of a daily restart, as the user entered it; empty when none is set. */
    public String getTime() {
        return time;
    }

    public String getRestartData() {
        return restartData;
    }

    public boolean hasRestartData() {
        return restartData != null && !restartData.isEmpty();
    }
}
