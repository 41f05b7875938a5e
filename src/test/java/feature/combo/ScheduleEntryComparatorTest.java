/*
 * Checks the comparator from ScheduleResponse.entryOrder on entries whose fields are set through
 * static setters, and that sortEntries puts a response's entries in that order.
 */
package feature.combo;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** The order of an exchange's schedule entries: trading day, open, length, then liquidity, with missing entries first. */
class ScheduleEntryComparatorTest {

    /**
     * HOUR is one hour in milliseconds. Open and close are BASE plus a whole number of hours, so
     * only their offsets from BASE differ between entries.
     */
    private static final long HOUR = 3_600_000L;
    private static final long BASE = 1_700_000_000_000L;

    private static ScheduleEntry entry(int day, long openHour, long closeHour, boolean liquid) {
        ScheduleEntry e = new ScheduleEntry();
        ScheduleEntry.setTradingDayOf(e, day);
        ScheduleEntry.setOpenOf(e, new CalendarDate(BASE + openHour * HOUR));
        ScheduleEntry.setCloseOf(e, new CalendarDate(BASE + closeHour * HOUR));
        ScheduleEntry.setLiquidOf(e, liquid);
        return e;
    }

    @Test
    void entriesSortByDayThenOpenThenLengthThenLiquidity() {
        ScheduleEntry nextDay = entry(20240102, 0, 8, true);
        ScheduleEntry late = entry(20240101, 9, 10, false);
        ScheduleEntry shortEarly = entry(20240101, 4, 9, true);
        ScheduleEntry longEarly = entry(20240101, 4, 20, false);
        ScheduleEntry liquidLongEarly = entry(20240101, 4, 20, true);
        List<ScheduleEntry> entries = new ArrayList<>(
                Arrays.asList(nextDay, liquidLongEarly, late, null, longEarly, shortEarly));

        // All four non-null entries on day 20240101 come before nextDay, even though nextDay opens
        // at hour 0. shortEarly and longEarly both open at hour 4: the 5 hour span sorts before
        // the 16 hour span. The non-liquid longEarly sorts before its liquid twin. null sorts
        // before everything.
        entries.sort(ScheduleResponse.entryOrder());

        assertEquals(Arrays.asList(null, shortEarly, longEarly, liquidLongEarly, late, nextDay), entries);
        // A separate entry with the same day, open, close and liquidity compares as equal.
        assertEquals(0, ScheduleResponse.entryOrder().compare(longEarly, entry(20240101, 4, 20, false)));
    }

    @Test
    void aResponseSortsItsEntriesInThatOrder() {
        ScheduleResponse response = new ScheduleResponse();
        ScheduleEntry second = entry(20240105, 9, 17, true);
        ScheduleEntry first = entry(20240104, 9, 17, true);
        // Added in the reverse order of their trading days, so sortEntries has to swap them.
        response.addEntry(second);
        response.addEntry(first);
        response.sortEntries();
        assertEquals(Arrays.asList(first, second), response.getEntries());
    }
}
