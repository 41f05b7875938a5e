package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import jutils.pattern.functor.Functors;

/** The cache looks a key up once, keeps only valid values, and looks up again after clear. */
class RestrictionsColumnTest {

    @Test
    void keepsValidValuesUntilCleared() {
        AtomicInteger lookups = new AtomicInteger();
        RestrictionsColumn<String, Double> cache = new RestrictionsColumn<>(key -> {
            lookups.incrementAndGet();
            return "bad".equals(key) ? Double.NaN : 0.25;
        }, Functors.DOUBLE_VALID, 60000L, "IV", 10);

        assertEquals(0.25, cache.get("AAA"), 1e-9);
        assertEquals(0.25, cache.get("AAA"), 1e-9);
        assertEquals(1, lookups.get());

        assertNull(cache.get("bad"));
        assertNull(cache.get("bad"));
        assertEquals(3, lookups.get());

        cache.clear();
        assertEquals(0.25, cache.get("AAA"), 1e-9);
        assertEquals(4, lookups.get());
    }

    @Test
    void dropsTheOldestEntryPastTheMaximumSize() {
        AtomicInteger lookups = new AtomicInteger();
        RestrictionsColumn<Integer, Double> cache = new RestrictionsColumn<>(key -> {
            lookups.incrementAndGet();
            return key * 1.0;
        }, Functors.DOUBLE_VALID, 60000L, "IV", 2);

        cache.get(1);
        cache.get(2);
        cache.get(3);
        assertEquals(3, lookups.get());
        cache.get(1);
        assertEquals(4, lookups.get());
    }
}
