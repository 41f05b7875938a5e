package twslaunch.security;

/**
 * Checks made before a window that handles account data opens.
 */
public final class SecurityChecks {

    private SecurityChecks() {
    }

    /** Fails when the start has not finished its security setup. */
    public static void verify() {
        if (!SecuritySetup.isComplete()) {
            throw new SecurityException("security setup is not complete");
        }
    }
}
