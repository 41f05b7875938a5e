package jclient;

import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The symbols the session may not trade in model portfolios, as the server lists them.
 */
public final class SymbolUtils {

    private static final Set<String> restrictedSymbols = ConcurrentHashMap.newKeySet();

    private SymbolUtils() {
    }

    /** Replaces the list of restricted symbols. */
    public static void setRestrictedSymbols( Collection<String> symbols) {
        restrictedSymbols.clear();
        if ( symbols != null) {
            for ( String s : symbols) {
                if ( s != null && !s.trim().isEmpty()) {
                    restrictedSymbols.add( normalize( s));
                }
            }
        }
    }

    /** Whether the symbol is on the restricted list; case and surrounding blanks are ignored. */
    public static boolean isRestrictedSymbol( String symbol) {
        return symbol != null && restrictedSymbols.contains( normalize( symbol));
    }

    private static String normalize( String symbol) {
        return symbol.trim().toUpperCase( Locale.ROOT);
    }
}
