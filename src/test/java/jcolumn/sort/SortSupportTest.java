package jcolumn.sort;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The shared sort rules of table columns: missing numbers first, texts compared as numbers where they parse. */
class SortSupportTest {

    @Test
    void missingValuesSortBeforePresentOnes() {
        assertEquals(-1, SortSupport.compareDoubles(1.5, 2.5, true));
        assertEquals(1, SortSupport.compareDoubles(-1, Double.MAX_VALUE, true)); // MAX_VALUE: no value
        assertEquals(-1, SortSupport.compareDoubles(Double.MAX_VALUE, -1, false));
        assertEquals(0, SortSupport.compareDoubles(Double.MAX_VALUE, Double.MAX_VALUE, true));
        assertEquals(-1, SortSupport.compareDoubles(Double.NaN, 3, false)); // undefined is missing when descending
        assertEquals(0, SortSupport.compareDoubles(Double.NaN, 3, true)); // but compared (and ties) ascending
    }

    @Test
    void textsCompareAsNumbersWherePossible() {
        assertTrue(SortSupport.compareNumbers("9", "10") < 0); // not as text
        assertEquals(0, SortSupport.compareNumbers("2.50", "2.5"));
        assertEquals(-1, SortSupport.compareNumbers("7", "n/a")); // a number goes before a text
        assertEquals(1, SortSupport.compareNumbers(null, "7"));
        assertEquals(Integer.MAX_VALUE, SortSupport.compareNumbers("abc", null)); // undecided: the caller compares text
        assertEquals(1, SortSupport.compareText("10", "9.5"));
        assertEquals(Integer.MAX_VALUE, SortSupport.compareText("b", "a"));
    }
}
