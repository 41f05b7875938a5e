package jalvatra;

/**
 * Version of the risk analytics module, as reported with its feature usage.
 */
public final class JalvaTraVersion {
    /** System property that overrides the version, for builds without a manifest. */
    private static final String VERSION_PROPERTY = "jalvatra.version";
    private static final String UNKNOWN = "0";

    private JalvaTraVersion() {
    }

    /**
     * The version from the system property, else the implementation version in the jar manifest,
     * else "0".
     */
    public static String getVersion() {
        String version = System.getProperty(VERSION_PROPERTY);
        if (version == null || version.isEmpty()) {
            Package pkg = JalvaTraVersion.class.getPackage();
            version = pkg == null ? null : pkg.getImplementationVersion();
        }
        return version == null || version.isEmpty() ? UNKNOWN : version;
    }
}
