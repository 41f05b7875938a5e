package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;

/** The trades request (6040=72): the time window asked for and the fields sent for it. */
class FixTradesRequestTest {

    private static final long DAY = 86400000L;

    private static String fix(FixComponent r) {
        return r.toFix().replace('\u0001', '|');
    }

    private static long midnight(Date d, int addDays) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, addDays);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String stamp(long millis) {
        return new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS").format(new Date(millis));
    }

    @Test
    void aRecentDayIsAskedForFromItsMidnightToTheNext() {
        Date day = new Date(System.currentTimeMillis() - 3 * DAY);
        String start = stamp(midnight(day, 0));
        String end = stamp(midnight(day, 1));

        FixTradesRequest forAccount = new FixTradesRequest("U1", day, "t1", false);
        assertEquals(-1, forAccount.getStartMillis(), "nothing is known before the message is built");
        assertEquals("6040=72|1=U1|6539=" + start + "|6536=" + start + "|6537=" + end + "|6556=t1|", fix(forAccount));
        assertEquals(midnight(day, 0), forAccount.getStartMillis());
        assertEquals(midnight(day, 1), forAccount.getEndMillis());

        FixTradesRequest noAccount = new FixTradesRequest(day, "t2", false);
        noAccount.setEndOverride("20240101 00:00:00.000");
        assertEquals("6040=72|6536=" + start + "|6537=" + end + "|6556=t2|", fix(noAccount),
                "no account fields, and the override is ignored without a raw end");

        FixTradesRequest raw = new FixTradesRequest(day, "t3", true);
        raw.setEndOverride("20240101 00:00:00.000");
        assertEquals("6040=72|6536=" + start + "|6537=20240101 00:00:00.000|6556=t3|", fix(raw));
        assertEquals(CalendarDate.parseMillis("20240101 00:00:00.000"), raw.getEndMillis());
    }

    @Test
    void aDayJustOverAWeekBackStartsTenMinutesInsideTheWeek() {
        long before = System.currentTimeMillis();
        FixTradesRequest edge = new FixTradesRequest(new Date(before - 7 * DAY), "w1", false);
        long after = System.currentTimeMillis();
        fix(edge);
        long start = edge.getStartMillis();
        assertTrue(start >= before - 7 * DAY + 600000L - 1000 && start <= after - 7 * DAY + 600000L,
                "start " + stamp(start) + " is one week less ten minutes back (to the second)");

        Date older = new Date(before - 9 * DAY);
        FixTradesRequest old = new FixTradesRequest(older, "w2", false);
        fix(old);
        assertEquals(midnight(older, 0), old.getStartMillis(), "eight days and more keep their midnight");

        Date week = new Date(before - 6 * DAY);
        FixTradesRequest recent = new FixTradesRequest(week, "w3", false);
        fix(recent);
        assertEquals(midnight(week, 0), recent.getStartMillis());
    }

    @Test
    void tagRequestsAddOneGroupPerTagAndCountOnlyAMap() {
        Date day = new Date(System.currentTimeMillis() - DAY);
        String head = "6040=72|6536=20240105 10:00:00.000|6537=" + stamp(midnight(day, 1)) + "|6556=";

        FixTradesRequestWithTags single = new FixTradesRequestWithTags(day, "g1", "ORD", "20240105 10:00:00.000",
                "v1", "x1", false);
        assertEquals(head + "g1|1=ORD|6539=x1|17=v1|", fix(single), "the tradeTime is the start");

        Map<String, String> values = new LinkedHashMap<>();
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("A", "xa");
        extras.put("B", "xb");
        values.put("A", "va");
        values.put("B", "vb");
        FixTradesRequestWithTags many = new FixTradesRequestWithTags(day, "g2", "20240105 10:00:00.000", values,
                extras, false);
        assertEquals(head + "g2|6538=2|1=A|6539=xa|17=va|1=B|6539=xb|17=vb|", fix(many));

        FixTradesRequestWithTags none = new FixTradesRequestWithTags(day, "g3", "20240105 10:00:00.000",
                new LinkedHashMap<>(), new LinkedHashMap<>(), false);
        assertEquals(head + "g3|", fix(none), "no tags, no groups");
    }
}
