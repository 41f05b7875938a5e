package feature.marketdata.client;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Turns the symbols contract messages carry into display names: surrounding blanks are dropped,
 * inner runs of blanks become one, and letters are shown in upper case. Results are kept per
 * symbol.
 */
public final class SymbolResolver {

    private static final int MAX_CACHED = 10000;
    private static final Map<String, ResolvedSymbol> CACHE = new ConcurrentHashMap<>();

    private SymbolResolver() {
    }

    /** The display form of the symbol; not valid for a null or blank symbol. */
    public static ResolvedSymbol resolve(String symbol) {
        if (symbol == null || symbol.trim().isEmpty()) {
            return ResolvedSymbol.NONE;
        }
        ResolvedSymbol cached = CACHE.get(symbol);
        if (cached != null) {
            return cached;
        }
        ResolvedSymbol resolved = new ResolvedSymbol(symbol.trim().replaceAll("\\s+", " ").toUpperCase(Locale.ROOT));
        if (CACHE.size() < MAX_CACHED) {
            CACHE.put(symbol, resolved);
        }
        return resolved;
    }
}
