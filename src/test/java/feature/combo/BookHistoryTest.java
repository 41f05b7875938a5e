package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import jutils.CalendarDate;
import solleza.DateUtils;
import solleza.xml.Close;
import solleza.xml.Events;
import solleza.xml.Open;
import solleza.xml.ResultSetSchedule;

/** A schedule's open and close events paired into sessions per trading day, and two histories merged. */
class BookHistoryTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final LocalDate D1 = LocalDate.of(2024, 1, 15), D2 = LocalDate.of(2024, 1, 16);

    private static BookHistory history(Object... events) {
        Events list = new Events();
        for (Object e : events)
            list.add((solleza.xml.Event) e);
        ResultSetSchedule schedule = new ResultSetSchedule();
        schedule.setEvents(list);
        BookHistory h = new BookHistory(UTC, false);
        h.addEvents(schedule);
        return h;
    }

    private static Open open(String time, String day) {
        return new Open(time, day);
    }

    private static List<String> sessions(BookHistory h) {
        List<String> out = new ArrayList<>();
        h.forEachDay((date, day) -> day.forEachEntry(e -> out.add(date + " " + e.getStart().getTimeInMillis() / 60_000 % 1440
                + "-" + e.getEnd().getTimeInMillis() / 60_000 % 1440)));
        return out;
    }

    @Test
    void eventsArePairedInTimeOrderUnderTheOpeningsTradingDay() {
        BookHistory h = history(
                new Close("20240115-17:00:00"),
                open("20240115-09:00:00", "20240115"),
                open("20240115-22:00:00", "20240116"), // replaced by the next open
                open("20240115-23:00:00", "20240116"), // an evening session of the next day
                new Close("20240115-23:30:00"),
                new Close("20240116-18:00:00"), // no open: ignored
                open("20240117-09:00:00", "20240117")); // never closed: dropped
        assertEquals(List.of(D1 + " 540-1020", D2 + " 1380-1410"), sessions(h));
        assertEquals(2, h.totalCount());
        assertEquals(D1, h.firstDay().getDate());
        assertEquals(D2, h.lastDay().getDate());
        assertNull(new BookHistory(UTC, false).lastDay());
    }

    @Test
    void mergingKeepsBothDaysAndTheLaterEndWithoutChangingEitherSide() {
        BookHistory first = history(open("20240115-09:00:00", "20240115"), new Close("20240115-17:00:00"));
        BookHistory second = history(open("20240115-09:00:00", "20240115"), new Close("20240115-17:00:00"),
                open("20240116-09:00:00", "20240116"), new Close("20240116-12:00:00"));
        CalendarDate start = DateUtils.toCalendarDate("20240115-00:00:00");
        first.setStart(start);
        first.setEnd(DateUtils.toCalendarDate("20240115-23:00:00"));
        second.setStart(DateUtils.toCalendarDate("20240101-00:00:00"));
        CalendarDate laterEnd = DateUtils.toCalendarDate("20240116-23:00:00");
        second.setEnd(laterEnd);

        BookHistory merged = BookHistory.merge(first, second);
        assertEquals(List.of(D1 + " 540-1020", D2 + " 540-720"), sessions(merged)); // the same session counts once
        assertSame(start, merged.getStart());
        assertSame(laterEnd, merged.getEnd());
        assertEquals(1, first.totalCount()); // the new day went to the merged copy only
        assertEquals(laterEnd, BookHistory.merge(second, first).getEnd());
        assertSame(first, BookHistory.merge(first, null));
        assertSame(second, BookHistory.merge(null, second));
    }
}
