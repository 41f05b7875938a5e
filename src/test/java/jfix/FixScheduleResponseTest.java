/*
 * Tests FixScheduleResponse on a reply whose header gives symbol 6256, zone 6734 and message 320.
 * Each 75 trading day starts a new session with open 6841, close 6842 and the flags 6843 and 6844.
 * getEntries is expected to keep only sessions that have both times, sorted by trading day and
 * read in the reply's zone.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.combo.ScheduleEntry;
import feature.combo.ScheduleSession;

/** A trading schedule reply read into its sessions and the complete entries in day order. */
class FixScheduleResponseTest {

    private static FixScheduleResponse parse(String... fields) {
        // Each argument is one tag=value field, joined with the FIX separator.
        return new FixScheduleResponse(new ProxyMessage(String.join(FixMessageBase.FIELD_SEPARATOR, fields)));
    }

    @Test
    void sessionsSplitOnRepeatedTagAndCompleteOnesBecomeSortedEntries() {
        // The sessions arrive out of day order, 0103 before 0102, and the last, 0104, has no
        // close.
        FixScheduleResponse r = parse("6256=IBM", "6734=EST", "320=ok", "999=x",
                "75=20240103", "6841=20240103-09:30:00", "6842=20240103-16:00:00", "6843=Y", "6844=1",
                "75=20240102", "6841=20240102-09:30:00", "6842=20240102-16:00:00",
                "75=20240104", "6841=20240104-09:30:00");

        assertEquals("IBM", r.getSymbol());
        assertEquals("EST", r.getCode());
        assertEquals("ok", r.getMessage());
        List<ScheduleSession> sessions = r.getSessions();
        assertEquals(3, sessions.size());
        // Only the first session carries 6843=Y and 6844=1, and it alone has both checks true; the
        // second, without them, is not liquid.
        assertTrue(sessions.get(0).isCancelDayOrders());
        assertTrue(sessions.get(0).isLiquid());
        assertFalse(sessions.get(1).isLiquid());
        assertNull(sessions.get(2).getClose());

        List<ScheduleEntry> entries = r.getEntries(); // the third lacks its close
        assertEquals(2, entries.size());
        assertEquals(20240102, entries.get(0).getTradingDay());
        assertEquals(20240103, entries.get(1).getTradingDay());
        ScheduleEntry first = entries.get(0);
        // 09:30 to 16:00 is 6 × 3,600,000 + 30 × 60,000 = 23,400,000 ms.
        assertEquals(6 * 3600_000L + 30 * 60_000L,
                first.getClose().getTimeInMillis() - first.getOpen().getTimeInMillis());
        assertEquals(r.getTimeZone(), first.getOpen().getTimeZone());
    }

    @Test
    void missingZoneNameFallsBackToEastern() {
        // An empty or null zone name, and an empty 6734 field, all give the very same EASTERN_ZONE
        // instance.
        assertSame(FixScheduleResponse.EASTERN_ZONE, FixScheduleResponse.zoneOf(""));
        assertSame(FixScheduleResponse.EASTERN_ZONE, FixScheduleResponse.zoneOf(null));
        assertSame(FixScheduleResponse.EASTERN_ZONE, parse("6734=").getTimeZone());
    }
}
