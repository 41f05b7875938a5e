package com.ib.support.cache;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Cached values by index: appended at the end, replaced in place, cut back from an index on; series points read through their owner. */
class CacheListTest {

    @Test
    void valuesAreAppendedReplacedAndTruncated() {
        CacheList<String> cache = new CacheList<>();
        assertNull(cache.set(0, "a"), "appending replaces nothing");
        cache.set(1, "b");
        assertEquals("a", cache.set(0, "A"), "the value replaced");
        assertNull(cache.get(7), "past the end reads as not cached");
        cache.set(2, "c");
        cache.truncate(1);
        assertEquals("A", cache.get(0));
        assertNull(cache.get(1));
        assertNull(cache.get(2));
        assertThrows(IndexOutOfBoundsException.class, () -> cache.set(3, "gap"));
    }

    @Test
    void withoutAnOwnerTheSeriesReadsItsOwnPoints() {
        DataSeries<DataPoint2> series = new DataSeries<DataPoint2>() {
            @Override public DataPoint2 getAt(int bar) { return bar == 4 ? new DataPoint2(9, 1.5, 4) : null; }
            @Override public void attach(Owner<DataPoint2> owner) { }
        };
        assertEquals(9, series.getIndexAt(null, 4));
        assertEquals(1.5, series.getValueAt(null, 4));
        assertEquals(-1, series.getIndexAt(null, 5), "no point");
        assertEquals(Double.MAX_VALUE, series.getValueAt(null, 5));
        assertFalse(series.accepts(null));
        assertFalse(series.accepts(new DataPoint2(-1, 2, 1)), "a point before the first bar");
    }
}
