package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.FixScheduleResponse;
import jfix.ProxyMessage;

/** An exchange's schedule message becomes trading hours: sessions merged per day, days gap-free. */
class ExchangeScheduleTest {

    private static final LocalDate TODAY = LocalDate.now(ZoneId.of("UTC"));
    private static final long HOUR = 3_600_000L;

    private static String day(int offset) {
        return TODAY.plusDays(offset).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    private static String session(int offset, String open, String close, boolean liquid) {
        String d = day(offset);
        return "75=" + d + "\u00016841=" + d + "-" + open + "\u00016842=" + d + "-" + close
                + "\u00016844=" + (liquid ? "Y" : "N") + "\u0001";
    }

    private static TradingHours hours(String sessions) {
        return ExchangeSubscription.buildSchedule(
                new FixScheduleResponse(new ProxyMessage("6734=UTC\u0001" + sessions)));
    }

    @Test
    void daysRunWithoutGapsFromTheFirstSessionToTomorrow() {
        TradingHours th = hours(session(-3, "09:00:00", "17:00:00", true) + session(-1, "09:00:00", "17:00:00", true));
        List<DayRange> all = th.getDays(true, false);
        assertEquals(5, all.size());
        // the missing day before yesterday is there, empty, and counts as a past day
        assertTrue(all.get(1).isEmpty());
        // three past days and today, tomorrow only with the future days
        assertEquals(4, th.getDays(false, false).size());
        assertEquals(0, th.currentDay().getDuration());
    }

    @Test
    void aSessionInsideAnotherIsDroppedAndAWiderOneReplacesThoseItCovers() {
        TradingHours th = hours(session(0, "09:00:00", "12:00:00", true)
                + session(0, "13:00:00", "15:00:00", true)
                + session(0, "10:00:00", "11:00:00", false)
                + session(0, "08:00:00", "16:00:00", false));
        DayRange today = th.currentDay();
        assertEquals(1, today.size());
        assertEquals(8 * HOUR, today.getDuration());
    }

    @Test
    void liquidHoursTakeOnlyTheLiquidSessions() {
        TradingHours th = hours(session(0, "04:00:00", "20:00:00", false) + session(0, "09:30:00", "16:00:00", true));
        assertEquals(16 * HOUR, th.currentDay().getDuration());
        assertEquals(6 * HOUR + HOUR / 2, th.getToday().getDuration());
    }
}
