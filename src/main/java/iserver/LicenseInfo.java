package iserver;

import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What the licence server answered: whom the licence is for, until when, whether it is
 * restricted, and the user attributes the feature switches are chosen by.
 */
public final class LicenseInfo {

    private final String holder;
    private final LocalDate expiry;
    private final boolean restricted;
    private final String abFeatureEnvironment;
    private final boolean whitelisted;
    private final boolean ssoAuth;
    private final boolean demoUser;
    private final boolean nonClient;
    private final Map<String, String> values;

    public LicenseInfo( String holder, LocalDate expiry, boolean restricted, String abFeatureEnvironment,
            boolean whitelisted, boolean ssoAuth, boolean demoUser, boolean nonClient) {
        this.holder = holder == null ? "" : holder;
        this.expiry = expiry;
        this.restricted = restricted;
        this.abFeatureEnvironment = abFeatureEnvironment == null ? "" : abFeatureEnvironment;
        this.whitelisted = whitelisted;
        this.ssoAuth = ssoAuth;
        this.demoUser = demoUser;
        this.nonClient = nonClient;
        this.values = Collections.emptyMap();
    }

    /** As above, with the numbered flags, limits and named strings the server sent with the licence. */
    public LicenseInfo( String holder, LocalDate expiry, boolean restricted, String abFeatureEnvironment,
            boolean whitelisted, boolean ssoAuth, boolean demoUser, boolean nonClient, Map<String, String> values) {
        this.holder = holder == null ? "" : holder;
        this.expiry = expiry;
        this.restricted = restricted;
        this.abFeatureEnvironment = abFeatureEnvironment == null ? "" : abFeatureEnvironment;
        this.whitelisted = whitelisted;
        this.ssoAuth = ssoAuth;
        this.demoUser = demoUser;
        this.nonClient = nonClient;
        this.values = values == null ? Collections.emptyMap() : Collections.unmodifiableMap( new HashMap<>( values));
    }

    /** A value the server sent under the key, or null. */
    public String getValue( String key) {
        return values.get( key);
    }

    public String getHolder() {
        return holder;
    }

    /** The last day the licence is valid; null for one without end. */
    public LocalDate getExpiry() {
        return expiry;
    }

    public boolean isExpired() {
        return expiry != null && LocalDate.now().isAfter( expiry);
    }

    public boolean isRestricted() {
        return restricted;
    }

    public String getAbFeatureEnvironment() {
        return abFeatureEnvironment;
    }

    /**
     * The client application type the server named for feature requests under "abFeatureApplication";
     * null when the licence names none or one this client does not know.
     */
    public feature.abfeature.ABFeatureApplication getAbFeatureApplication() {
        String name = getValue( "abFeatureApplication");
        if ( name == null || name.trim().isEmpty()) {
            return null;
        }
        for ( feature.abfeature.ABFeatureApplication application : feature.abfeature.ABFeatureApplication.values()) {
            if ( application.name().equalsIgnoreCase( name.trim())) {
                return application;
            }
        }
        return null;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }

    public boolean isSsoAuth() {
        return ssoAuth;
    }

    public boolean isDemoUser() {
        return demoUser;
    }

    public boolean isNonClient() {
        return nonClient;
    }

    @Override
    public String toString() {
        return "licence for " + holder + (expiry != null ? " until " + expiry : "") + (restricted ? " (restricted)" : "");
    }
}
