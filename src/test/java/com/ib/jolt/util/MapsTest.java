/*
 * Tests the Maps helpers for maps of maps and maps of collections. The caller's factory makes an
 * inner map or set the first time an outer key is used. Once removals empty the inner map or set,
 * the outer entry is dropped, so no empty rows remain. Also covers swapping row and column keys,
 * pairing two lists into a map, keying by a derived value and looking up positions.
 */
package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** Maps of maps and maps of collections: inner entries made on first use and dropped when emptied, rows swapped with columns. */
class MapsTest {

    @Test
    void nestedValuesAreKeptPerOuterAndInnerKey() {
        Map<Integer, Map<String, Double>> stored = new HashMap<>();
        // put returns the previous inner value: null the first time, then the 1.5 it replaced.
        assertNull(Maps.put(stored, 7, "bid", 1.5, HashMap::new));
        assertEquals(1.5, Maps.put(stored, 7, "bid", 2.5, HashMap::new), "the value replaced");
        Maps.put(stored, 7, "ask", 3.0, HashMap::new);
        assertEquals(2.5, Maps.getValue(stored, 7, "bid"));
        // A missing outer key or a missing inner key both read as null.
        assertNull(Maps.getValue(stored, 8, "bid"));
        assertNull(Maps.getValue(stored, 7, "last"));

        assertEquals(2.5, Maps.remove(7, "bid", stored));
        // Row 7 still holds "ask", so it stays.
        assertTrue(stored.containsKey(7));
        assertEquals(3.0, Maps.remove(7, "ask", stored));
        assertFalse(stored.containsKey(7), "an emptied row is dropped");
        // Once the row is gone, removing again returns null.
        assertNull(Maps.remove(7, "ask", stored));
    }

    @Test
    void collectionsPerKeyAreMadeOnFirstUseAndDroppedWhenEmpty() {
        Map<String, Set<Integer>> groups = new LinkedHashMap<>();
        // The boolean follows Set.add: true when the element was new, false for a duplicate.
        assertTrue(Maps.put(groups, "a", 1, LinkedHashSet::new));
        assertFalse(Maps.put(groups, "a", 1, LinkedHashSet::new), "already in the set");
        Maps.put(groups, "a", 2, LinkedHashSet::new);
        assertEquals(Set.of(1, 2), groups.get("a"));
        assertTrue(Maps.remove(groups, "a", 1));
        // Removing an absent element returns false and leaves the set and its key in place.
        assertFalse(Maps.remove(groups, "a", 9));
        assertTrue(groups.containsKey("a"));
        assertTrue(Maps.remove(groups, "a", 2));
        assertFalse(groups.containsKey("a"));
        assertFalse(Maps.remove(groups, "b", 1), "an unknown key");
    }

    @Test
    void swappingKeysTurnsRowsIntoColumns() {
        Map<String, Map<Integer, String>> byRow = new LinkedHashMap<>();
        Maps.put(byRow, "r1", 1, "a", TreeMap::new);
        Maps.put(byRow, "r1", 2, "b", TreeMap::new);
        Maps.put(byRow, "r2", 1, "c", TreeMap::new);
        // The result fills the TreeMap passed in and makes its inner maps with TreeMap::new, so
        // columns print sorted as 1, 2 and rows as r1, r2.
        Map<Integer, Map<String, String>> byColumn = Maps.swapKeys(byRow, new TreeMap<>(), TreeMap::new);
        assertEquals("{1={r1=a, r2=c}, 2={r1=b}}", byColumn.toString());
    }

    @Test
    void pairingAndIndexingFollowTheOrderGiven() {
        // Keys and values pair by position; "c" has no partner and is left out.
        Map<String, Integer> paired = Maps.putAll(new LinkedHashMap<>(), Arrays.asList("a", "b", "c"), Arrays.asList(1, 2));
        assertEquals("{a=1, b=2}", paired.toString(), "stops at the shorter list");

        List<String> words = Arrays.asList("ant", "bee", "ape");
        // "ant" and "ape" share the key "a", so "ape", coming later, replaces "ant".
        assertEquals("{a=ape, b=bee}", Maps.mapBy(words, w -> w.substring(0, 1), new TreeMap<>()).toString(), "the later value wins");

        Map<String, Integer> reused = new HashMap<>(Map.of("old", 5));
        // Each target maps to its position in words, or -1 if absent; the "old" entry the passed
        // map started with is not in the result.
        assertEquals(Map.of("bee", 1, "fly", -1, "ant", 0), Maps.mapIndexes(words, Arrays.asList("bee", "fly", "ant"), reused));
    }
}
