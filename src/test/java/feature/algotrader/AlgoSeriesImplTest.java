package feature.algotrader;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.support.indicator.IndexedSeries;

/** The series an algo chart draws: points kept in time order, values added at a time, and the last value at or before a point. */
class AlgoSeriesImplTest {

    private static AlgoSeriesImpl series() {
        return new AlgoSeriesImpl("algo", null, null, null);
    }

    @Test
    void valuesAreInsertedInTimeOrderAndTheirIndexReturned() {
        AlgoSeriesImpl s = series();
        assertEquals(0, s.addValue(false, 300, 3.0));
        assertEquals(0, s.addValue(false, 100, 1.0));
        assertEquals(1, s.addValue(false, 200, 2.0));
        assertEquals(3, s.addValue(false, 400, true, 4.0));
        assertEquals(4, s.size());
        assertArrayEquals(new long[] {100, 200, 300, 400}, new long[] {s.getTime(0), s.getTime(1), s.getTime(2), s.getTime(3)});
        assertEquals(2.0, s.getValue(1));

        assertEquals(1, s.addValue(true, 200, 2.5), "a value at a known time goes to that point");
        assertEquals(4, s.size());
        assertEquals(2.5, s.getClose(1));
        assertEquals(2.0, s.getOpen(1));
        assertEquals(2.5, s.getHigh(1));
        assertEquals(2.0, s.getLow(1));
        assertEquals(2, s.getVolume(1));
        assertEquals(2.25, s.getAveragePrice(1));
        assertEquals(0, s.addValue(true, 100, 0.5));
        assertEquals(4, s.size());
        assertEquals(0.5, s.getLow(0));

        s.clear();
        assertEquals(0, s.size());
        assertFalse(s.isValidIndex(0));
    }

    @Test
    void valueAtOrBeforeSkipsPointsWithoutAValue() {
        AlgoSeriesImpl s = series();
        s.addValue(false, 100, 1.0);
        s.addValue(false, 200, Double.MAX_VALUE);
        s.addValue(false, 300, 3.0);
        assertEquals(3.0, s.getValueAtOrBefore(2));
        assertEquals(1.0, s.getValueAtOrBefore(1), "no value at 200: the one before");
        assertEquals(1.0, s.getValueAtOrBefore(0));
        assertEquals(Double.MAX_VALUE, s.getValueAtOrBefore(3));
        assertEquals(Double.MAX_VALUE, s.getValueAtOrBefore(-1));
    }

    @Test
    void copyAsStartsAnEmptySeriesUnderTheNewName() {
        AlgoSeriesImpl s = series();
        s.addValue(false, 100, 1.0);
        IndexedSeries other = s.copyAs("other", null);
        assertEquals("other", other.getName());
        assertEquals(0, other.size());
        assertEquals(1, s.size());
    }
}
