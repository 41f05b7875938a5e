package jfix;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The trading terms of a stock basket: the keys (e.g. issuer countries) under which its terms
 * are restricted. No keys means unrestricted.
 */
public class StockTerms {
    public static final StockTerms NONE = new StockTerms(Collections.<String>emptySet());

    private final Set<String> restrictedKeys;

    public StockTerms(Set<String> restrictedKeys) {
        this.restrictedKeys = Collections.unmodifiableSet(new LinkedHashSet<>(restrictedKeys));
    }

    /** The terms restrict the basket under some key. */
    public boolean isRestricted() {
        return !restrictedKeys.isEmpty();
    }

    /** The terms restrict the basket under the key. */
    public boolean isRestrictedFor(String key) {
        return key != null && restrictedKeys.contains(key);
    }

    public Set<String> getRestrictedKeys() {
        return restrictedKeys;
    }

    @Override
    public String toString() {
        return "StockTerms" + restrictedKeys;
    }
}
