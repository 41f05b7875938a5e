package twslaunch.security;

import java.security.Security;

/**
 * Sets the process-wide security defaults at start: the TLS versions client connections may use,
 * and how long resolved host names are cached. {@link #complete()} closes the setup once the ini
 * settings are loaded.
 */
public final class SecuritySetup {
    static final String TLS_PROTOCOLS = "TLSv1.3,TLSv1.2";
    static final String DNS_CACHE_SECONDS = "60";

    private static volatile boolean initialized;
    private static volatile boolean complete;

    private SecuritySetup() {
    }

    public static synchronized void init() {
        if (System.getProperty("jdk.tls.client.protocols") == null) {
            System.setProperty("jdk.tls.client.protocols", TLS_PROTOCOLS);
        }
        Security.setProperty("networkaddress.cache.ttl", DNS_CACHE_SECONDS);
        initialized = true;
    }

    /** Ends the setup; it must follow {@link #init()}. */
    public static synchronized void complete() {
        if (!initialized) {
            throw new IllegalStateException("security setup completed before it was started");
        }
        complete = true;
    }

    public static boolean isComplete() {
        return complete;
    }
}
