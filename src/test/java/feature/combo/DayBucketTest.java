package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

import solleza.DateUtils;
import solleza.xml.Close;
import solleza.xml.Events;
import solleza.xml.Open;
import solleza.xml.ResultSetSchedule;

/** Trading days of two schedules kept in different exchange zones, merged into one history. */
class DayBucketTest {

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final TimeZone NEW_YORK = TimeZone.getTimeZone("America/New_York");

    private static BookHistory history(TimeZone zone, String... sessions) {
        Events list = new Events();
        for (String s : sessions) {
            String[] p = s.split(" ");
            list.add(new Open(p[0], p[0].substring(0, 8)));
            list.add(new Close(p[1]));
        }
        ResultSetSchedule schedule = new ResultSetSchedule();
        schedule.setEvents(list);
        BookHistory h = new BookHistory(zone, false);
        h.addEvents(schedule);
        h.setEnd(DateUtils.toCalendarDate(sessions[sessions.length - 1].split(" ")[1]));
        return h;
    }

    @Test
    void sessionFromAnotherZoneCountsOnceAndTakesTheMergedHistorysZone() {
        BookHistory local = history(UTC, "20240115-09:00:00 20240115-17:00:00");
        BookHistory remote = history(NEW_YORK, "20240115-09:00:00 20240115-17:00:00",
                "20240116-09:00:00 20240116-12:00:00");

        BookHistory merged = BookHistory.merge(local, remote);

        assertEquals(2, merged.totalCount(), "the session both schedules hold is kept once");
        List<String> days = new ArrayList<>();
        merged.forEachDay((date, day) -> day.forEachEntry(e -> days.add(date + " " + e.getZone().getID() + " "
                + (e.getEnd().getTimeInMillis() - e.getStart().getTimeInMillis()) / 60_000)));
        assertEquals(List.of("2024-01-15 UTC 480", "2024-01-16 UTC 180"), days);
        // the other history keeps its own zone and days
        remote.lastDay().forEachEntry(e -> assertEquals(NEW_YORK, e.getZone()));
        assertEquals(LocalDate.of(2024, 1, 16), remote.lastDay().getDate());
        assertEquals(2, remote.totalCount());
    }
}
