package twslaunch.autoupdate;

/**
 * Network settings of the update download.
 */
public final class AutoUpdateConfig {

    private AutoUpdateConfig() {
    }

    /** True when a proxy is set for HTTPS or HTTP connections. */
    public static boolean isProxyAvailable() {
        return hasText(System.getProperty("https.proxyHost")) || hasText(System.getProperty("http.proxyHost"));
    }

    private static boolean hasText(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
