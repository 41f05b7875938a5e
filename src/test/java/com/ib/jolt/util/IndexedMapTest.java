package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A map kept in key order and reachable by index. */
class IndexedMapTest {

    @Test
    void puttingAKeyHeldWithANullValueAgainKeepsOneEntry() {
        IndexedMap<String, String> map = new IndexedMap<>();
        map.put("a", null);
        map.put("a", "x");
        assertEquals(1, map.size());
        assertEquals("x", map.valueAt(0));
    }
}
