/*
 * Checks DialogHost.sortEvents and two alert filters. Events for IBM are built from an instant, a
 * time text and a timing, and sorted() returns their texts in sorted order. EventMatchFilter finds
 * an alert with the event's contract and exact event time; AlertTimeFilter finds an alert by the
 * exact time it was made.
 */
package feature.company;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.CompanyEvent.Timing;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.CalendarDate;
import trader.alert.data.Alert;
import trader.alert.data.AlertList;

/** Company events: their display order, and finding the alert set on an event or made at a time. */
class CompanyEventOrderTest {

    /**
     * Milliseconds in a day; T0 is the base instant in epoch milliseconds.
     */
    private static final long DAY = 86_400_000L;
    private static final long T0 = 1_700_000_000_000L;
    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    private static CompanyEvent event(String name, long time, String timeText, Timing timing) {
        // The event's text is its name, which sorted() reads back.
        return new CompanyEvent(IBM, IBM, null, new CalendarDate(time), timeText, timing, name, null, null);
    }

    private static List<String> sorted(CompanyEvent... events) {
        List<CompanyEvent> list = new ArrayList<>(Arrays.asList(events));
        DialogHost.sortEvents(list);
        List<String> names = new ArrayList<>();
        list.forEach(e -> names.add(e.getText()));
        return names;
    }

    @Test
    void eventsSortByDayThenSessionGroupWithUntimedLast() {
        // "untimed" falls on the earliest day yet sorts last, so untimed events come after every
        // timed one. In the same-day case the instants run opposite to the expected order, so the
        // session group and the time text decide the order, not the instant.
        assertEquals(List.of("early", "late", "untimed"), sorted(
                event("untimed", T0, "", null),
                event("late", T0 + 2 * DAY, "10:00", null),
                event("early", T0 + DAY, "10:00", null)));
        // same day: before the open, then in session by time, then after the close
        assertEquals(List.of("pre", "s1", "s2", "post"), sorted(
                event("post", T0 + 1_000, "16:30", Timing.AFTER_CLOSE),
                event("s2", T0 + 5_000, "11:00", null),
                event("pre", T0 + 9_000, "08:00", Timing.BEFORE_OPEN),
                event("s1", T0 + 2_000, "10:00", null)));
    }

    /**
     * Without a year check, the later year's before-open event would sort ahead of the earlier
     * year's after-close event on the same day of year.
     */
    @Test
    void theSameDayOfALaterYearSortsAfterTheEarlierYear() {
        // 2023-11-14 and 2024-11-13 are both day 318 of their year
        assertEquals(List.of("2023", "2024"), sorted(
                event("2024", T0 + 365 * DAY, "08:00", Timing.BEFORE_OPEN),
                event("2023", T0, "16:30", Timing.AFTER_CLOSE)));
    }

    /**
     * Tying an alert to an event takes both the contract id and the event time.
     */
    private static Alert eventAlert(int conId, long eventTime) {
        Alert a = new Alert(true);
        a.setConId(conId);
        a.setEventTime(eventTime);
        return a;
    }

    @Test
    void eventAlertNeedsTheSameContractAndExactTime() {
        CompanyEvent e = event("earnings", T0, "10:00", null);
        Alert match = eventAlert(8314, T0);
        // Alerts that are one millisecond off or have another contract are passed over, and find
        // returns the match even though it comes third.
        AlertList alerts = new AlertList(List.of(eventAlert(8314, T0 + 1), eventAlert(99, T0), match));
        assertSame(match, alerts.find(new EventMatchFilter(e)));
        Alert plain = new Alert(true); // no event: never matches, even with the contract
        plain.setConId(8314);
        assertNull(new AlertList(List.of(plain)).find(new EventMatchFilter(e)));
    }

    @Test
    void alertIsFoundByTheExactTimeItWasMade() {
        Alert a = new Alert(T0, true);
        AlertList alerts = new AlertList(List.of(new Alert(T0 - 1, true), a, new Alert(T0 + 1, true)));
        // Only an exact creation time matches; alerts one millisecond either side are passed over,
        // and an unused time finds nothing.
        assertSame(a, alerts.find(new AlertTimeFilter(null, T0)));
        assertNull(alerts.find(new AlertTimeFilter(null, T0 + 2)));
    }
}
