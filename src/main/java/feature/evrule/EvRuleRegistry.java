package feature.evrule;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The exchanges whose orders the economic value rules cannot check. The server names them;
 * every other exchange is supported.
 */
public final class EvRuleRegistry {

    private static final Set<String> unsupported = ConcurrentHashMap.newKeySet();

    private EvRuleRegistry() {
    }

    /** Marks the exchange as one the rules do or do not support. */
    public static void setSupported(String exchange, boolean supported) {
        if (exchange == null) {
            return;
        }
        String key = exchange.trim().toUpperCase(Locale.ROOT);
        if (supported) {
            unsupported.remove(key);
        } else {
            unsupported.add(key);
        }
    }

    /** Whether the rules can check orders on the exchange; a missing exchange is not supported. */
    public static boolean isSupported(String exchange) {
        return exchange != null && !exchange.trim().isEmpty()
                && !unsupported.contains(exchange.trim().toUpperCase(Locale.ROOT));
    }
}
