package twslaunch.autorestart;

/**
 * The program's own restart: whether it is turned on, and whether one is under way.
 */
public final class AutoRestart {
    private static volatile boolean restartPending;

    private AutoRestart() {
    }

    /** True when any kind of restart is turned on. */
    public static boolean isEnabled() {
        return !AutoRestartConfig.enabledTypes().isEmpty();
    }

    public static boolean isEnabled(AutoRestartType type) {
        return AutoRestartConfig.isEnabled(type);
    }

    /** True from the moment a restart is asked for until the program stops. */
    public static boolean isRestartPending() {
        return restartPending;
    }

    /** Marks a restart as asked for; returns false when one was already under way. */
    public static synchronized boolean requestRestart() {
        if (restartPending) {
            return false;
        }
        restartPending = true;
        return true;
    }
}
