package twslaunch.autoupdate;

/**
 * Tells the start whether an update has to be installed before the session goes on.
 */
public final class AutoUpdater {

    private AutoUpdater() {
    }

    /** An update that was downloaded must be installed before going on. */
    public static boolean isUpdateRequired() {
        return UpdateChecker.isUpdatePending();
    }

    public static boolean isUpdateAvailable() {
        return UpdateChecker.isUpdateAvailable();
    }
}
