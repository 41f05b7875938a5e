/*
 * Stores three build identifiers in static volatile fields, so threads that read later see what
 * register wrote.
 */
package twslaunch.jfix;

/**
 * Holds the build number, version and revision the logon registers once at start-up, for
 * BuildInfo and diagnostics.
 */
public final class VersionRegistry {

    private static volatile String buildNumber = "";
    private static volatile String version = "";
    private static volatile String revision = "";

    private VersionRegistry() {
    }

    /**
     * Null becomes "", so the getters never return null and isRegistered can call isEmpty safely.
     */
    public static void register(String buildNo, String buildVersion, String buildRevision) {
        buildNumber = buildNo == null ? "" : buildNo;
        version = buildVersion == null ? "" : buildVersion;
        revision = buildRevision == null ? "" : buildRevision;
    }

    public static String getBuildNumber() {
        return buildNumber;
    }

    public static String getVersion() {
        return version;
    }

    public static String getRevision() {
        return revision;
    }

    /**
     * The revision alone does not count: register(null, null, "r1") leaves this false.
     */
    public static boolean isRegistered() {
        return !buildNumber.isEmpty() || !version.isEmpty();
    }
}
