package feature.marketdata.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Market (trading class) codes. A code registered here maps to its entry; any other code is a
 * market when it has the form of one: letters, digits and a few separators.
 */
public final class Market {
    private static final Pattern CODE = Pattern.compile("[A-Za-z0-9][A-Za-z0-9 ._/&-]{0,31}");
    private static final Map<String, MarketEntry> ENTRIES = new ConcurrentHashMap<>();

    private Market() {
    }

    /** Registers a market under its code. */
    public static void register(String code, MarketEntry entry) {
        ENTRIES.put(code.trim(), entry);
    }

    /** The entry of the code; an invalid entry for a code that can't name a market. */
    public static MarketEntry lookup(String code) {
        String key = code == null ? "" : code.trim();
        MarketEntry entry = ENTRIES.get(key);
        if (entry != null) {
            return entry;
        }
        return new MarketEntry(key, CODE.matcher(key).matches());
    }
}
