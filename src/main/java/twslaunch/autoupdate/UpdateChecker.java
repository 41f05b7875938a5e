package twslaunch.autoupdate;

/**
 * Holds what the update check found: an update that can be downloaded, and one that is already
 * downloaded and waits for the next start.
 */
public final class UpdateChecker {
    private static volatile boolean updateAvailable;
    private static volatile boolean updatePending;

    private UpdateChecker() {
    }

    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public static boolean isUpdatePending() {
        return updatePending;
    }

    /** Records the result of an update check. */
    public static void setUpdateAvailable(boolean available) {
        updateAvailable = available;
    }

    /** Records that a downloaded update waits to be installed. */
    public static void setUpdatePending(boolean pending) {
        updatePending = pending;
    }
}
