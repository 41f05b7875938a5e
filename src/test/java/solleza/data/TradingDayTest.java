package solleza.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A day's open and close windows as session times arrive, and how a bare time is placed among days. */
class TradingDayTest {

    private static final long DAY = 86_400_000L;

    private static TradingDay session(long key, long start, long openEnd, long closeEnd) {
        TradingDay day = new TradingDay(key, false);
        day.addStartTime(start, true, true);
        day.addEndTime(openEnd, true, false);
        day.addEndTime(closeEnd, true, true);
        return day;
    }

    @Test
    void sessionTimesWidenTheOpenAndCloseWindows() {
        TradingDay day = session(DAY, DAY + 100, DAY + 500, DAY + 400);
        day.addStartTime(DAY + 50, true, false);
        assertEquals(DAY + 50, day.getOpenStart());
        assertEquals(DAY + 500, day.getOpenEnd());
        assertEquals(DAY + 100, day.getCloseStart());
        assertEquals(DAY + 400, day.getCloseEnd());
        assertTrue(day.hasSecondSession());
        assertTrue(day.isEarlyClose());
        assertEquals(300, day.getCloseSpan());
        assertTrue(day.isBeforeClose(DAY + 400));
        assertFalse(day.isBeforeClose(DAY + 401));
        assertFalse(day.isOvernight());
        day.addStartTime(DAY + 450, true, true);
        assertTrue(day.isOvernight());
    }

    @Test
    void aTimeWithoutAnOpenClearsADayMarkedClosed() {
        TradingDay day = session(DAY, DAY + 100, DAY + 500, DAY + 500);
        assertFalse(day.isEarlyClose());
        day.setClosed(true);
        day.addStartTime(DAY + 200, false, false);
        assertFalse(day.isClosed());
        assertEquals(DAY + 200, day.getOpenStart());
        assertEquals(Long.MAX_VALUE, day.getCloseStart());
        assertFalse(day.hasSecondSession());
        assertEquals(0, new TradingDay(DAY, false).getCloseSpan());
    }

    @Test
    void aBareTimeSortsAgainstTheCloseWindowOfADay() {
        TradingDay day = session(DAY, DAY + 100, DAY + 500, DAY + 400);
        assertEquals(-1, new TradingDay(DAY + 50, true).compareTo(day));
        assertEquals(0, new TradingDay(DAY + 200, true).compareTo(day));
        assertEquals(1, new TradingDay(DAY + 450, true).compareTo(day));
        assertEquals(-1, day.compareTo(new TradingDay(DAY + 450, true)));
        assertTrue(day.compareTo(session(2 * DAY, 2 * DAY + 1, 2 * DAY + 5, 2 * DAY + 4)) < 0);
        // without a second session a bare time falls before or after the day's key
        TradingDay plain = new TradingDay(DAY, false);
        assertEquals(-1, new TradingDay(DAY - 1, true).compareTo(plain));
        assertEquals(1, new TradingDay(DAY + 1, true).compareTo(plain));
    }
}
