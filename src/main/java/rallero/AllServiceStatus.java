package rallero;

/**
 * The state of the data farms taken together: all connected, some lost, all lost, or not known yet.
 * The latest state reported by the farm lists is kept for {@link #currentStatus()}.
 */
public enum AllServiceStatus {
    UNDEFINED,
    ALL_GOOD,
    SOME_DISCONNECTED,
    ALL_DISCONNECTED;

    private static volatile AllServiceStatus current = UNDEFINED;

    /** The state last recorded, UNDEFINED before any farm reported. */
    public static AllServiceStatus currentStatus() {
        return current;
    }

    /** Records the state of the farms. */
    public static void setCurrentStatus(AllServiceStatus status) {
        current = status == null ? UNDEFINED : status;
    }

    /** The state of farms of which so many are connected, inactive and disconnected. */
    public static AllServiceStatus of(int connected, int inactive, int disconnected) {
        if (connected > 0) {
            return disconnected > 0 ? SOME_DISCONNECTED : ALL_GOOD;
        }
        if (inactive > 0) {
            return SOME_DISCONNECTED;
        }
        return disconnected > 0 ? ALL_DISCONNECTED : UNDEFINED;
    }

    public boolean isConnected() {
        return this == ALL_GOOD || this == SOME_DISCONNECTED;
    }
}
