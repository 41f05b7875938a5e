package solleza.update;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import solleza.misc.PromoAction;

/** The points of a series that fall in a time window, both ends included, found by index. */
class DataRangeTest {

    /** Points in time order, as a chart series hands them to a range. */
    private static final class Points implements PromoAction {
        final List<Long> times;

        Points(Long... times) {
            this.times = new ArrayList<>(Arrays.asList(times));
        }

        @Override public Object getLock() { return times; }
        @Override public int size() { return times.size(); }
        @Override public long getTime(int index) { return times.get(index); }
        @Override public String getDescription() { return "points"; }
    }

    @Test
    void windowTakesFirstAndLastPointsInsideItWithBothEndsIncluded() {
        Points points = new Points(10L, 20L, 20L, 30L, 40L, 50L);
        DataRange range = new DataRange(points, 20L, 40L);
        assertEquals(1, range.findStart(points), "the first of two points at the start time");
        assertEquals(4, range.findEnd(points), "a point exactly at the end time is in");
        DataRange between = new DataRange(points, 15L, 45L);
        assertEquals(1, between.findStart(points));
        assertEquals(4, between.findEnd(points));
    }

    @Test
    void windowWithNoPointsGivesMinusOne() {
        Points points = new Points(10L, 20L, 30L);
        DataRange after = new DataRange(points, 35L, 60L);
        assertEquals(-1, after.findStart(points));
        assertEquals(-1, after.findEnd(points));
        Points empty = new Points();
        assertEquals(-1, new DataRange(empty, 0L, 100L).findStart(empty));
    }

    @Test
    void cachedIndicesAreSearchedAgainWhenTheSeriesGrowsOrIsTrimmed() {
        Points points = new Points(10L, 20L, 30L, 40L, 50L);
        DataRange range = new DataRange(points, 1, 3); // 20..40, from the times at the indices
        assertEquals(1, range.findStart(points));
        assertEquals(3, range.findEnd(points));
        points.times.add(4, 40L);     // a second point at the end time: 10 20 30 40 40 50
        assertEquals(4, range.findEnd(points));
        assertEquals(1, range.findStart(points));
        points.times.remove(0);       // the oldest point drops out: 20 30 40 40 50
        assertEquals(0, range.findStart(points));
    }
}
