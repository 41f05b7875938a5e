package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the server the session is logged in to can do, as it announced at logon: named features
 * that are on or off. Features not announced are off.
 */
public final class ServerInfo {

    /** The server answers order status requests limited to a time range. */
    public static final String TIME_RANGE_QUERY = "timeRangeQuery";
    /** The server routes orders by destination. */
    public static final String DESTINATIONS = "destinations";

    private final Set<String> features = ConcurrentHashMap.newKeySet();

    /** Records whether the server offers the feature. */
    public void setFeature( String feature, boolean on) {
        if ( on) {
            features.add( feature);
        } else {
            features.remove( feature);
        }
    }

    public boolean supports( String feature) {
        return feature != null && features.contains( feature);
    }

    public boolean supportsTimeRangeQuery() {
        return supports( TIME_RANGE_QUERY);
    }

    public boolean usesDestinations() {
        return supports( DESTINATIONS);
    }
}
