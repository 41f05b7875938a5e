/*
 * Looks up bars by time in small Series built on the spot, using SeriesUtils: searchIndex picks a
 * bar near a time, indexOfRange finds the first bar inside a time range, matchIndex finds the bar
 * at the same time in another series, and closeValue reads a bar's close.
 */
package com.ib.support.indicator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Indicators finding bars by time in a price series: nearest bar in a direction, first bar of a range, same-time bar of another series. */
class SeriesTimeLookupTest {

    /**
     * The value, open, high, low and close at index i are all i*10, so bar 2 closes at 20; copy
     * returns the same object.
     */
    private static Series bars(long... times) {
        return new Series() {
            public String getName() { return "bars"; }
            public int size() { return times.length; }
            public long getTime(int i) { return times[i]; }
            public double getValue(int i) { return i * 10; }
            public double getOpen(int i) { return getValue(i); }
            public double getHigh(int i) { return getValue(i); }
            public double getLow(int i) { return getValue(i); }
            public double getClose(int i) { return getValue(i); }
            public double getVolume(int i) { return 1; }
            public DataSeriesScaler getScaler() { return null; }
            public Series copy() { return this; }
        };
    }

    private final Series series = bars(10, 20, 30);

    @Test
    void timeBetweenBarsGoesToTheNearerOneOrTheAllowedSide() {
        // The last argument chooses the side: 0 takes the nearer bar, -1 a bar before the time and
        // 1 a bar after it.
        assertEquals(1, SeriesUtils.searchIndex(series, 20, 0));
        // 24 is 4 past 20 and 6 before 30, so bar 1 is nearer.
        assertEquals(1, SeriesUtils.searchIndex(series, 24, 0));
        assertEquals(2, SeriesUtils.searchIndex(series, 25, 0)); // tie goes to the later bar
        assertEquals(1, SeriesUtils.searchIndex(series, 29, -1));
        assertEquals(1, SeriesUtils.searchIndex(series, 11, 1));
        // With side 0, a time past the last bar still gives the last index.
        assertEquals(2, SeriesUtils.searchIndex(series, 99, 0));
    }

    @Test
    void noBarOnTheAllowedSideGivesANegativeIndex() {
        // 5 lies before every bar while only earlier ones are allowed, and 35 after every bar
        // while only later ones are; the empty series has no bar at all.
        assertTrue(SeriesUtils.searchIndex(series, 5, -1) < 0);
        assertTrue(SeriesUtils.searchIndex(series, 35, 1) < 0);
        assertTrue(SeriesUtils.searchIndex(bars(), 35, 0) < 0);
    }

    @Test
    void rangeStartsAtTheFirstBarInsideIt() {
        // 12 to 25 holds only time 20, which is index 1; 10 to 10 finds time 10, so both bounds
        // count as inside.
        assertEquals(1, SeriesUtils.indexOfRange(series, 12, 25));
        assertEquals(0, SeriesUtils.indexOfRange(series, 10, 10));
        // 21 to 25 falls between bars 20 and 30, and 31 to 40 lies past the end.
        assertEquals(-1, SeriesUtils.indexOfRange(series, 21, 25));
        assertEquals(-1, SeriesUtils.indexOfRange(series, 31, 40));
    }

    @Test
    void otherSeriesMatchesOnlyABarAtTheSameTime() {
        Series other = bars(5, 20, 25);
        assertEquals(2, SeriesUtils.matchIndex(2, series, series));
        // Index 1 is time 20 in both series; index 2 is time 30, which the other series (5, 20,
        // 25) does not have.
        assertEquals(1, SeriesUtils.matchIndex(1, series, other));
        assertEquals(-1, SeriesUtils.matchIndex(2, series, other));
        assertEquals(20.0, SeriesUtils.closeValue(2, series));
        // An index past the end and a null series both give Double.MAX_VALUE rather than a close.
        assertEquals(Double.MAX_VALUE, SeriesUtils.closeValue(3, series));
        assertEquals(Double.MAX_VALUE, SeriesUtils.closeValue(0, null));
    }
}
