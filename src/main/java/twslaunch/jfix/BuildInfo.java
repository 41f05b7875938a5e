package twslaunch.jfix;

/**
 * The build of this program: what the logon registered, else the jar manifest's implementation
 * version, else "dev".
 */
public final class BuildInfo {

    private BuildInfo() {
    }

    private static String manifestVersion() {
        Package p = BuildInfo.class.getPackage();
        String v = p == null ? null : p.getImplementationVersion();
        return v == null || v.isEmpty() ? "dev" : v;
    }

    /** The build number. */
    public static String getBuild() {
        return VersionRegistry.isRegistered() && !VersionRegistry.getBuildNumber().isEmpty() ? VersionRegistry.getBuildNumber() : manifestVersion();
    }

    /** The version text. */
    public static String getVersion() {
        return VersionRegistry.isRegistered() && !VersionRegistry.getVersion().isEmpty() ? VersionRegistry.getVersion() : manifestVersion();
    }

    /** Build and revision, for messages: "build (revision)". */
    public static String getBuildAndRevision() {
        String rev = VersionRegistry.getRevision();
        return rev.isEmpty() ? getBuild() : getBuild() + " (" + rev + ")";
    }
}
