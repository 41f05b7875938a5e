package jclient.currency;

import java.util.Currency;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The currency codes the session knows: those the server listed, and the ISO codes.
 */
public class CurrencyRegistry {

    private final Set<String> known = ConcurrentHashMap.newKeySet();

    /** Adds codes the server listed. */
    public void addAll(Set<String> codes) {
        if (codes != null) {
            known.addAll(codes);
        }
    }

    /** Whether the code names a currency. */
    public boolean isCurrency(String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        if (known.contains(code)) {
            return true;
        }
        try {
            Currency.getInstance(code);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
