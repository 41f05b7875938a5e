package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The names symbols are shown with, e.g. the company name of a stock symbol.
 */
public class SymbolNames {
    private final Map<String, String> names = new ConcurrentHashMap<>();

    public void register(String symbol, String name) {
        if (symbol != null && name != null) {
            names.put(symbol, name);
        }
    }

    /** The name registered for the symbol; the symbol itself where none is. */
    public String displayName(String symbol) {
        if (symbol == null) {
            return null;
        }
        return names.getOrDefault(symbol, symbol);
    }

    /** Forgets the name registered for the symbol (e.g. after a corporate action renamed it); it shows as itself until registered again. */
    public void refresh(String symbol) {
        if (symbol != null) {
            names.remove(symbol);
        }
    }
}
