package jutils.pattern.functor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jutils.RestrictionsColumn;

/** The implied volatility cache of the skew charts keeps only values the validity predicates accept. */
class DoubleValidPredicateTest {

    @Test
    void volatilityCacheKeepsOnlyValidValues() {
        Map<String, Double> server = new HashMap<>();
        int[] lookups = new int[1];
        // built as the skew chart manager builds its implied volatility cache
        RestrictionsColumn<String, Double> cache = new RestrictionsColumn<>(key -> {
            lookups[0]++;
            return server.get(key);
        }, Functors.DOUBLE_VALID, 120000L, "IV", 1000);

        server.put("AAPL", 0.25);
        server.put("NAN", Double.NaN);
        server.put("UNSET", Double.MAX_VALUE);
        assertEquals(0.25, cache.get("AAPL"));
        assertEquals(0.25, cache.get("AAPL"));
        assertEquals(1, lookups[0], "a valid value is served from the cache");

        assertNull(cache.get("NAN"));
        assertNull(cache.get("UNSET"));
        assertNull(cache.get("MISSING"));
        assertNull(cache.get("NAN"));
        assertEquals(5, lookups[0], "invalid values are asked for again");
    }

    @Test
    void numbersAreValidUnlessUnsetOrMissing() {
        assertTrue(Functors.DOUBLE_VALID.apply(0.0));
        assertTrue(Functors.DOUBLE_VALID.apply(-1.5));
        assertFalse(Functors.DOUBLE_VALID.apply(null));
        assertFalse(Functors.DOUBLE_VALID.apply(Double.POSITIVE_INFINITY));
        assertFalse(Functors.DOUBLE_VALID.apply(-Double.MAX_VALUE));

        assertTrue(Functors.LONG_VALID.apply(0L));
        assertTrue(Functors.LONG_VALID.apply(Long.MIN_VALUE));
        assertFalse(Functors.LONG_VALID.apply(Long.MAX_VALUE));
        assertFalse(Functors.LONG_VALID.apply(null));
    }
}
