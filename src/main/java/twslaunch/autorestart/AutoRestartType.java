package twslaunch.autorestart;

/**
 * When the program restarts itself: every day at the set time, or when the user asks.
 */
public enum AutoRestartType {
    DAILY,
    ON_DEMAND;

    public boolean isDaily() {
        return this == DAILY;
    }
}
