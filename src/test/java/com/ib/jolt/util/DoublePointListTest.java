/*
 * Exercises DoublePointList, which holds parallel x and y arrays with a point count kept apart
 * from their capacity. Appends grow past the initial capacity, inserts shift later points, copies
 * stay independent, bulk shifts touch every point, and ranged getters use half-open bounds.
 * Equality and hashing are compared between lists of different capacity to show that only the
 * stored points count.
 */
package com.ib.jolt.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The growable x/y point store under price scans: appending, inserting, copying, shifting and sub-ranges. */
class DoublePointListTest {

    @Test
    void pointsAppendPastTheInitialCapacityInOrder() {
        // Capacity 1, so the second add already has to grow the storage.
        DoublePointList list = new DoublePointList(1);
        list.add(1, 10);
        list.add(2, 20);
        // The count 2 takes only the first two entries of each array, so (5, 50) is not added.
        list.add(new double[] {3, 4, 5}, new double[] {30, 40, 50}, 2);
        assertArrayEquals(new double[] {1, 2, 3, 4}, list.getX());
        assertArrayEquals(new double[] {10, 20, 30, 40}, list.getY());
        assertEquals(4, list.xStream().count(), "streams stop at the size, not the capacity");
        // x and y arrays of different lengths are rejected even though a count of 1 fits both.
        assertThrows(IllegalArgumentException.class, () -> list.add(new double[1], new double[2], 1));
    }

    @Test
    void insertShiftsLaterPointsAndAppendsAtTheEnd() {
        DoublePointList list = new DoublePointList(new double[] {1, 3}, new double[] {10, 30});
        // Inserting at index 1 moves (3, 30) to index 2; inserting at index 3, equal to the size,
        // appends.
        list.insert(1, 2, 20);
        list.insert(3, 4, 40);
        assertEquals("DoublePointList[(1.0;10.0),(2.0;20.0),(3.0;30.0),(4.0;40.0)]", list.toString());
        // insert accepts an index up to the size, but 9 is past it; set needs an existing point,
        // so index 4 fails with four points.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.insert(9, 0, 0));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> list.set(4, 0, 0));
    }

    @Test
    void copyIsIndependentAndEqualityIgnoresCapacity() {
        DoublePointList list = new DoublePointList(new double[] {1, 2}, new double[] {10, 20});
        DoublePointList copy = new DoublePointList(list);
        assertEquals(list, copy);
        assertEquals(list.hashCode(), copy.hashCode());
        // Changing the copy leaves the source at 10, so the two do not share arrays.
        copy.setY(0, 99);
        assertEquals(10, list.getY(0));
        assertNotEquals(list, copy);
        // Capacity 10 with two points still equals a list holding the same two points.
        DoublePointList roomy = new DoublePointList(10);
        roomy.addAll(list);
        assertEquals(list, roomy);
    }

    @Test
    void shiftsApplyToEveryPoint() {
        DoublePointList list = new DoublePointList(new double[] {1, 2}, new double[] {10, 20});
        list.addToX(5);
        list.addToY(1);
        // The function sees the already shifted x: y becomes 10 + 1 + 2·6 = 23 and 20 + 1 + 2·7 =
        // 35.
        list.addToYAsAFunctionOfX(x -> x * 2);
        assertArrayEquals(new double[] {6, 7}, list.getX());
        assertArrayEquals(new double[] {23, 35}, list.getY());
        list.swapXandY();
        assertArrayEquals(new double[] {23, 35}, list.getX());
    }

    @Test
    void subRangesAreHalfOpenAndChecked() {
        DoublePointList list = new DoublePointList(new double[] {1, 2, 3, 4}, new double[] {5, 6, 7, 8});
        // Bounds are [from, to): (1, 3) gives indices 1 and 2; (2, 2) is empty; an end equal to
        // the size is allowed.
        assertArrayEquals(new double[] {2, 3}, list.getX(1, 3));
        assertArrayEquals(new double[0], list.getY(2, 2));
        assertArrayEquals(new double[] {2, 3, 4}, list.getX(1, 4));
        // An end past the size, or a start after the end, throws.
        assertThrows(IndexOutOfBoundsException.class, () -> list.getX(1, 5));
        assertThrows(IndexOutOfBoundsException.class, () -> list.getX(3, 2));
    }

    @Test
    void clearedListReportsNoEnds() {
        DoublePointList list = new DoublePointList(new double[] {1}, new double[] {2});
        list.clear();
        assertTrue(list.isEmpty());
        // An empty list reports NaN at its ends instead of throwing.
        assertTrue(Double.isNaN(list.getFirtsX()) && Double.isNaN(list.getLastY()));
        // A negative size is rejected.
        assertThrows(IndexOutOfBoundsException.class, () -> list.setSize(-1));
    }
}
