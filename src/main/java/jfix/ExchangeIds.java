package jfix;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Numbers exchanges by name for quick comparison: the same exchange name always gets the same
 * number within the session, and no name gets 0.
 */
public final class ExchangeIds {

    private static final Map<String, Integer> IDS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    private ExchangeIds() {
    }

    /** Whether the exchange was numbered already: some contract or definition of the session named it. */
    public static boolean isKnown(String exchange) {
        return exchange != null && IDS.containsKey(exchange.trim().toUpperCase(Locale.ROOT));
    }

    /** The number of the exchange; 0 for an empty or missing name. */
    public static int of(String exchange) {
        if (exchange == null || exchange.trim().isEmpty()) {
            return 0;
        }
        return IDS.computeIfAbsent(exchange.trim().toUpperCase(Locale.ROOT), k -> NEXT.getAndIncrement());
    }
}
