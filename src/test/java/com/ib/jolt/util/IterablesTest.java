/*
 * Checks the Iterables helpers on short lists and on null or empty sources. first and last pick
 * the ends, first(n, ...) truncates, and all/any/none act as universal and existential tests. A
 * null source behaves like an empty one throughout.
 */
package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Picking the first/last of chart series and selections, and the all/any/none tests, with null and empty sources. */
class IterablesTest {

    @Test
    void firstAndLastPickTheEnds() {
        List<String> titles = List.of("SPX", "NDX", "RUT");
        assertEquals("SPX", Iterables.first(titles));
        assertEquals("RUT", Iterables.last(titles));
        assertEquals(List.of("SPX", "NDX"), Iterables.first(2, titles));
        // Asking for more elements than exist returns all three.
        assertEquals(titles, Iterables.first(5, titles), "fewer left than asked");
    }

    @Test
    void missingSourcesGiveNothing() {
        assertNull(Iterables.first(null));
        assertNull(Iterables.first(List.of()));
        // first(n, ...) gives an empty list, not null, for a null source or n = 0, while
        // first(...) gives null for a null or empty source.
        assertTrue(Iterables.first(3, null).isEmpty());
        assertTrue(Iterables.first(0, List.of("a")).isEmpty());
        // notNull turns a null source into an empty iterable, so callers can loop without a check.
        assertFalse(Iterables.notNull((Iterable<String>) null).iterator().hasNext());
    }

    @Test
    void predicatesOverElements() {
        List<Integer> strikes = List.of(90, 100, 110);
        assertTrue(Iterables.all(strikes, s -> s > 50));
        assertFalse(Iterables.all(strikes, s -> s > 95));
        assertTrue(Iterables.any(strikes, s -> s == 100));
        assertTrue(Iterables.none(strikes, s -> s > 200));
        assertFalse(Iterables.none(strikes, s -> s == 90));
        // With no elements, all is true and any is false; none over no elements would hold
        // likewise.
        assertTrue(Iterables.all(null, s -> false), "an empty source passes all");
        assertFalse(Iterables.any(null, s -> true));
    }
}
