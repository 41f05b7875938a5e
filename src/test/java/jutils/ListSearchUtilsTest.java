/*
 * Tests ListSearchUtils on the sorted series 10, 20, 30 of Point, which orders by x and measures
 * distance as the absolute difference. nearestElement returns the closest element, the lower one
 * on a tie, the first or last element for values beyond the ends, and null for an empty list. The
 * other tests cover the insert index and duplicate refusal of addSorted, the three answers of
 * sameTypeOrNull, toDistinct and subListBetween.
 */
package jutils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Finding the nearest value in a sorted series and keeping a sorted list sorted. */
class ListSearchUtilsTest {

    /** A point on a line, the kind of element a sorted series holds. */
    private record Point(int x) implements TransparentPanelFactory<Point, Integer> {
        /**
         * For example 24 is 4 from 20 and 6 from 30.
         */
        @Override public Integer distanceTo(Point other) { return Math.abs(x - other.x); }
        @Override public int compareTo(Point other) { return Integer.compare(x, other.x); }
    }

    private static final List<Point> SERIES = List.of(new Point(10), new Point(20), new Point(30));

    private static int nearest(int x) {
        return ListSearchUtils.nearestElement(SERIES, new Point(x)).x();
    }

    @Test
    void nearestElementPicksTheCloserNeighbour() {
        // 24 goes to 20 (4 against 6) and 26 goes to 30 (4 against 6).
        assertEquals(20, nearest(24));
        assertEquals(30, nearest(26));
        assertEquals(20, nearest(20));
    }

    @Test
    void nearestElementTiesGoToTheLowerAndEndsClampToTheEdges() {
        // 25 is 5 from both 20 and 30, so the lower one wins.
        assertEquals(20, nearest(25));
        assertEquals(10, nearest(-5));
        assertEquals(30, nearest(99));
        assertNull(ListSearchUtils.nearestElement(List.<Point>of(), new Point(1)));
    }

    @Test
    void addSortedInsertsInOrderAndRefusesARepeatWhenUnique() {
        List<Integer> list = new ArrayList<>(Arrays.asList(1, 3, 5));
        // 4 goes between 3 and 5 at index 2, and that index is returned.
        assertEquals(2, ListSearchUtils.addSorted(list, true, 4));
        // With unique set, an existing 3 gives -1 and the list is unchanged.
        assertEquals(-1, ListSearchUtils.addSorted(list, true, 3));
        assertEquals(List.of(1, 3, 4, 5), list);
        // Without unique, a second 3 is inserted next to the first.
        ListSearchUtils.addSorted(list, false, 3);
        assertEquals(List.of(1, 3, 3, 4, 5), list);
    }

    @Test
    void sameTypeOrNullSaysSameReferenceSameClassOrDifferent() {
        Object a = new StringBuilder();
        // The same reference gives TRUE, another instance of the same class gives null, and a
        // different class or null gives FALSE.
        assertEquals(Boolean.TRUE, ListSearchUtils.sameTypeOrNull(a, a));
        assertNull(ListSearchUtils.sameTypeOrNull(a, new StringBuilder()));
        assertEquals(Boolean.FALSE, ListSearchUtils.sameTypeOrNull(a, "x"));
        assertEquals(Boolean.FALSE, ListSearchUtils.sameTypeOrNull(a, null));
    }

    @Test
    void toDistinctDropsRepeatsKeepingTheFirstOfEach() {
        List<Integer> list = new ArrayList<>(Arrays.asList(3, 1, 3, 2, 1));
        assertEquals(List.of(3, 1, 2), ListSearchUtils.toDistinct(list));
    }

    @Test
    void subListBetweenKeepsTheElementsEqualToMax() {
        List<Integer> sorted = List.of(1, 2, 3, 4, 5);
        // Both bounds are inclusive: min 2 and max 4 keep 2, 3 and 4.
        assertEquals(List.of(2, 3, 4), ListSearchUtils.subListBetween(new ArrayList<>(), 2, 4, sorted));
    }
}
