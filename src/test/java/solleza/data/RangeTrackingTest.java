/*
 * Checks RangeTracker and LongRange. RangeTracker keeps separate sorted sets of open and close
 * times. Its lookups are floor and ceiling searches that count the value itself and give null past
 * either end. LongRange includes its min and excludes its max. Its compareTo returns 0 for any two
 * ranges where one contains the other, so a TreeMap keyed by disjoint ranges can be searched with
 * a smaller range lying inside one of them.
 */
package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.TreeMap;

import org.junit.jupiter.api.Test;

/** Tracked open/close times (LongSet via RangeTracker) and half-open time ranges (LongRange): lookups, trimming and range arithmetic. */
class RangeTrackingTest {

    @Test
    void trackerFindsNearestOpenBeforeAndCloseAfter() {
        RangeTracker t = new RangeTracker();
        t.addOpen(100); t.addOpen(300); t.addClose(200); t.addClose(400);
        // The opens are 100 and 300; the nearest at or below 299 is 100.
        assertEquals(100L, t.getOpenBefore(299));
        assertEquals(300L, t.getOpenBefore(300), "floor includes the value itself");
        assertEquals(200L, t.getCloseAfter(200), "ceiling includes the value itself");
        // The closes are 200 and 400; the nearest at or above 201 is 400.
        assertEquals(400L, t.getCloseAfter(201));
        assertNull(t.getOpenBefore(99));
        assertNull(t.getCloseAfter(401));
        // A tracker with no opens gives null, not a sentinel value.
        assertNull(new RangeTracker().getOpenAfter(0));
    }

    @Test
    void removeBeforeIsInclusiveAndRemoveAfterDropsOnlyLaterValues() {
        LongSet s = new LongSet();
        for (long v : new long[] {1, 3, 5, 7}) s.addValue(v);
        // Starting from 1, 3, 5 and 7, removeBelow(3) removes 1 and also 3, returning 2.
        // removeUpTo(5) then removes only 7, which lies above 5, leaving just 5.
        assertEquals(2, s.removeBelow(3));
        assertEquals(1, s.removeUpTo(5));
        assertEquals(5L, s.first());
        assertEquals(5L, s.last());
        RangeTracker t = new RangeTracker();
        t.addOpen(10); t.addOpen(20); t.addOpen(30);
        // removeBefore(10) drops the open at 10 as well, and removeAfter(20) drops only 30, so 20
        // is the only open left from either side.
        t.removeBefore(10);
        t.removeAfter(20);
        assertEquals(20L, t.getOpenBefore(Long.MAX_VALUE - 1));
        assertEquals(20L, t.getOpenAfter(0));
    }

    @Test
    void rangeIsHalfOpenAndOneSidedConstructorsLeaveOtherSideOpen() {
        LongRange r = new LongRange(10L, 20L);
        // With min 10 and max 20, 9 is below, 10 is within and 20 is already above, so the last
        // millisecond inside is 19.
        assertEquals(LongRange.LOCATION_BELOW, r.locate(9));
        assertEquals(LongRange.LOCATION_WITHIN, r.locate(10));
        assertEquals(LongRange.LOCATION_ABOVE, r.locate(20));
        assertEquals(19, r.lastMillis());
        // The one-argument range from 10 has no upper bound. The two-argument form with 0 as its
        // second argument accepts Long.MIN_VALUE, so its lower side is open.
        assertEquals(LongRange.LOCATION_WITHIN, new LongRange(10).locate(Long.MAX_VALUE - 1));
        assertEquals(LongRange.LOCATION_WITHIN, new LongRange(10L, 0).locate(Long.MIN_VALUE));
    }

    @Test
    void overlappingRangesCompareEqualSoSortedMapFindsTheContainingRange() {
        TreeMap<LongRange, String> byRange = new TreeMap<>();
        byRange.put(new LongRange(0L, 10L), "a");
        byRange.put(new LongRange(15L, 20L), "b");
        byRange.put(new LongRange(30L, 40L), "c");
        // The three keys do not overlap, so none of them replaces another.
        assertEquals(3, byRange.size());
        // The key 16 to 17 lies inside 15 to 20 and compares equal to it. The key 11 to 13 lies in
        // the gap between keys, so nothing is found.
        assertEquals("b", byRange.get(new LongRange(16L, 17L)));
        assertNull(byRange.get(new LongRange(11L, 13L)));
        assertEquals(0, new LongRange(0L, 100L).compareTo(new LongRange(-5L, 200L)), "containing range");
    }

    @Test
    void adjacentRangesOrderTheSameWayFromEitherSide() {
        LongRange a = new LongRange(10L, 20L), b = new LongRange(20L, 30L);
        // The ranges share the bound 20, but the max is excluded, so they do not overlap.
        // Comparing them gives -1 one way and 1 the other.
        assertEquals(-1, a.compareTo(b));
        assertEquals(1, b.compareTo(a));
    }

    @Test
    void intersectAndUnionCombineBoundsAndHandleNull() {
        LongRange a = new LongRange(0L, 10L), b = new LongRange(5L, 20L);
        LongRange i = a.intersect(b), u = a.union(b);
        // The intersection takes the larger min and the smaller max, giving 5 to 10. The union
        // takes the smaller min and the larger max, giving 0 to 20.
        assertEquals(5, i.getMin()); assertEquals(10, i.getMax());
        assertEquals(0, u.getMin()); assertEquals(20, u.getMax());
        assertNull(a.intersect(null));
        // Intersecting with null gives null, while a union with null gives a range equal to the
        // range itself.
        assertEquals(a, a.union(null));
        LongRange c = a.clone();
        // The clone has its own bounds: setting its max to 99 leaves the original's max at 10.
        c.setMax(99);
        assertEquals(10, a.getMax());
    }
}
