/*
 * Tests that Checks.addInterval cuts the session it falls in at the given time and drops every
 * later session of that day. Times are built with the at helper as DateTime values in New York
 * time, and sessions are offsets in whole hours from a start instant.
 */
package feature.lh;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import jutils.DateTime;

/** The trading sessions of an instrument, day by day. */
class ChecksTest {

    private static final TimeZone ZONE = TimeZone.getTimeZone("America/New_York");
    /**
     * One hour in milliseconds; every session bound below is start plus a multiple of it.
     */
    private static final long HOUR = 3_600_000L;

    /**
     * Each DateTime gets the same zone, so hour fields read and set on it are New York hours.
     */
    private static DateTime at(long millis) {
        DateTime time = new DateTime(millis);
        time.setTimeZone(ZONE);
        return time;
    }

    @Test
    void addingAnIntervalCutsTheSessionAndDropsAllLaterOnes() {
        DateTime day = at(1_700_000_000_000L);
        // Only the hour of day is set to 0 here; start is this instant, and all session bounds are
        // counted from it.
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        long start = day.getTimeInMillis();
        PositionEntry today = new PositionEntry(day);
        // The loop adds one-hour sessions at hours 9, 11, 13 and 15; 17 fails the test, so there
        // are four.
        for (int hour = 9; hour < 17; hour += 2) {
            today.add(new BaseParser(ZONE, at(start + hour * HOUR), at(start + (hour + 1) * HOUR)));
        }
        PositionEntry tomorrow = new PositionEntry(at(start + 24 * HOUR));
        // Hours 33 to 34 after start are 9 to 10 on the following day.
        tomorrow.add(new BaseParser(ZONE, at(start + 33 * HOUR), at(start + 34 * HOUR)));
        Checks checks = new Checks(ZONE, "id", new PositionEntry[] {today, tomorrow},
                new PositionEntry[2], null, 0);

        // 9:30 falls in the first session, so it ends there and the 11, 13 and 15 sessions go,
        // leaving one.
        checks.addInterval(at(start + 9 * HOUR + HOUR / 2));

        assertEquals(1, checks.primaryAt(0).size());
        assertEquals(start + 9 * HOUR + HOUR / 2, checks.primaryAt(0).get(0).getEndMillis());
    }
}
