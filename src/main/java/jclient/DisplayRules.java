package jclient;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * How contracts are shown: the exchanges whose contracts are listed under their display name
 * rather than their symbol. The server sends the list with the login.
 */
public final class DisplayRules {

    private static final Set<String> displayNameExchanges = ConcurrentHashMap.newKeySet();

    private DisplayRules() {
    }

    /** Replaces the exchanges whose contracts show their display name. */
    public static void setDisplayNameExchanges( Iterable<String> exchanges) {
        displayNameExchanges.clear();
        for ( String exchange : exchanges) {
            if ( exchange != null) {
                displayNameExchanges.add( exchange.toUpperCase());
            }
        }
    }

    /** True when contracts of the primary exchange are shown by their display name. */
    public static boolean usesDisplayName( String primaryExchange) {
        return primaryExchange != null && displayNameExchanges.contains( primaryExchange.toUpperCase());
    }
}
