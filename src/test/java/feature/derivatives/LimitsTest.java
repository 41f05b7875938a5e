/*
 * Checks Limits, the price ranges behind derivative filters: inclusive bounds, a range spanned
 * from values, unions, and the ALL range.
 */
package feature.derivatives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Price ranges used to filter derivative contracts: containment and combining ranges. */
class LimitsTest {

    @Test
    void containsIsInclusiveAtBothBounds() {
        Limits l = new Limits(10, 20);
        assertTrue(l.contains(10));
        assertTrue(l.contains(20));
        assertFalse(l.contains(9.99));
        assertFalse(l.contains(20.01));
    }

    @Test
    void ofSpansTheValuesAndEmptyGivesAll() {
        // The values are unsorted, and of takes the smallest as min and the largest as max.
        Limits l = Limits.of(new double[] {3, 1, 2});
        assertEquals(1, l.getMin());
        assertEquals(3, l.getMax());
        assertSame(Limits.ALL, Limits.of(new double[0]));
    }

    @Test
    void unionCoversTheGapAndANullSideIsIgnored() {
        Limits a = new Limits(1, 2), b = new Limits(5, 6);
        // The union of 1-2 and 5-6 is 1.0-6.0, which takes in the gap from 2 to 5 that neither
        // side covers.
        Limits u = Limits.unionOf(a, b);
        assertEquals("1.0-6.0", u.toString());
        assertEquals("1.0-6.0", a.union(b).toString());
        // A null side is ignored and the other object itself is returned. Two nulls give null.
        assertSame(a, Limits.combine(a, null));
        assertSame(b, Limits.unionOf(null, b));
        assertNull(Limits.unionOf(null, null));
    }

    @Test
    void allAcceptsAnyPointButNotNegativePrices() {
        // A null point passes only ALL, yet ALL still rejects the negative price -1.
        assertTrue(Limits.ALL.containsPoint(null));
        assertFalse(new Limits(0, 1).containsPoint(null));
        assertFalse(Limits.ALL.contains(-1));
        assertEquals("all", Limits.DEFAULT.toString());
    }
}
