/*
 * Tests write company events onto the contract state chosen by the row's keep-alive preference and
 * check what the calendar columns show and how they sort. Calendar access lives in the shared
 * session context: each test starts with access granted and ends with it set back to UNKNOWN. The
 * comparator test shows that no comparator exists while access is denied and that one is made once
 * access is granted. Recent earnings sort rows without earnings first, while upcoming events sort
 * rows without an event last.
 */
package jcolumn.company;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.calendars.CalendarAccessState;
import jclient.ClientContext;
import jclient.CompanyCalendarData$TimeType;
import jclient.CompanyEvents;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jcolumn.Layout;
import jcolumn.TickerColumn;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The company calendar columns: the row's recent and coming events, shown and sorted while the calendar is granted. */
class CompanyCalendarColumnTest {

    /**
     * Each row built gets the next contract id.
     */
    private static int conid = 53_000;

    @BeforeEach
    void grant() {
        // Clears any flags an earlier test set, before access is granted.
        CompanyCalendarColumn.setFlags(null); // the regular paths, as the class starts
        access(CalendarAccessState.GRANTED);
    }

    @AfterEach
    void reset() {
        // Access is held by the shared ClientContext, so it is reset here; otherwise later tests
        // would start with a grant.
        access(CalendarAccessState.UNKNOWN);
    }

    private static void access(CalendarAccessState state) {
        ClientContext.getInstance().calendarSettings().setState(state);
    }

    private static OrderRow row(String name) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid++, name, ColumnFilter.STOCK, "SMART", "USD"));
        return row;
    }

    private static CompanyEvents events(OrderRow row) {
        // Tests write events into the same contract state the columns read, the one picked by the
        // row's keep-alive preference.
        return row.getContract().getStates().forPreference(TickerColumn.getKeepAlivePreference(row)).companyEvents();
    }

    private static <C extends CompanyCalendarColumn> C init(C column) {
        // Each column gets a new empty Layout and id 0.
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    @Test
    void theEarningsColumnShowsTheLatestEarningsOnlyWhileTheCalendarIsGranted() {
        RecentEarningsColumn column = init(new RecentEarningsColumn());
        OrderRow row = row("ERN");
        // The event time is in milliseconds; 1000 is enough here.
        events(row).setRecent(CompanyEvents.Kind.EARNINGS, "Q3 results", 1_000L);
        assertEquals("Q3 results", column.extractValue(row));
        assertEquals(Tags.RECENT_EARNINGS_HEADER.getText(), column.getHeaderText());
        assertNull(column.extractValue(new OrderRow())); // no contract
        // Once access needs an upgrade, the value is hidden, the column cannot be resized, and it
        // still counts as editable.
        access(CalendarAccessState.UPGRADE);
        assertNull(column.extractValue(row));
        assertFalse(column.isResizable());
        assertTrue(column.isEditable()); // offered: the cell invites to subscribe
    }

    @Test
    void sortingByEarningsPutsRowsWithoutEarningsFirstThenTheEarliest() {
        access(CalendarAccessState.DENIED);
        RecentEarningsColumn column = init(new RecentEarningsColumn());
        assertNull(column.comparatorFor(null)); // nothing to sort by yet
        access(CalendarAccessState.GRANTED);
        Comparator<TableRow> comparator = column.comparatorFor(null);
        assertNotNull(comparator); // made once access came
        OrderRow late = row("LATE"), early = row("EARLY"), none = row("NONE");
        events(late).setRecent(CompanyEvents.Kind.EARNINGS, "late", 5_000L);
        // Times 5000 and 2000 give the order none, early, late: ascending by time, with the row
        // without earnings first.
        events(early).setRecent(CompanyEvents.Kind.EARNINGS, "early", 2_000L);
        List<TableRow> rows = new ArrayList<>(List.of(late, none, early));
        rows.sort(comparator);
        assertEquals(List.of(none, early, late), rows);
    }

    @Test
    void theUpcomingEventColumnShowsTheSoonestEventAndSortsRowsWithoutOneLast() {
        UpcomingEventColumn column = new UpcomingEventColumn(); // not initialized: see the report on its flags
        OrderRow meeting = row("MEET"), earnings = row("EARN"), none = row("NONE");
        events(meeting).setUpcoming(CompanyEvents.Kind.EARNINGS, "earnings", 9_000L);
        // The meeting at 4000 comes before the earnings at 9000, so the upcoming column shows the
        // meeting, while the earnings-only column still shows the earnings.
        events(meeting).setUpcoming(CompanyEvents.Kind.ANALYST_MEETING, "meeting", 4_000L);
        events(earnings).setUpcoming(CompanyEvents.Kind.EARNINGS, "earnings", 6_000L);
        assertEquals("meeting", column.extractValue(meeting));
        assertEquals("earnings", new UpcomingEarningsColumn().extractValue(meeting));
        assertNull(column.extractValue(none));
        List<TableRow> rows = new ArrayList<>(List.of(none, earnings, meeting));
        // Ascending by soonest event: meeting 4000, then earnings 6000, then the row with none
        // last.
        rows.sort(column.comparatorFor(null));
        assertEquals(List.of(meeting, earnings, none), rows);
    }

    @Test
    void eventTimesShowTodayByNameAndAClockTimeOnlyWhenNotMidnight() {
        Calendar today = Calendar.getInstance();
        // Only the clock is set, so the date stays today and the text starts with the Today tag
        // and then the clock time with its day-period marker.
        today.set(Calendar.HOUR_OF_DAY, 14);
        today.set(Calendar.MINUTE, 30);
        assertEquals(Tags.TODAY.getText() + " 14:30 PM",
                CompanyCalendarColumn.formatTime(today.getTimeInMillis(), CompanyCalendarData$TimeType.HH));
        Calendar midnight = Calendar.getInstance();
        // set leaves the milliseconds as they were, yet the expected text is the date alone;
        // leftover milliseconds still count as midnight.
        midnight.set(2030, Calendar.MARCH, 5, 0, 0, 0);
        assertEquals("03/05/2030", CompanyCalendarColumn.formatTime(midnight.getTimeInMillis(), CompanyCalendarData$TimeType.HH));
        // A time type other than a clock hour is appended after the date as its display text.
        assertEquals("03/05/2030 " + CompanyCalendarData$TimeType.AFTER_MARKET_CLOSE.displayText(),
                CompanyCalendarColumn.formatTime(midnight.getTimeInMillis(), CompanyCalendarData$TimeType.AFTER_MARKET_CLOSE));
        // With no time type there is no text at all.
        assertNull(CompanyCalendarColumn.formatTime(midnight.getTimeInMillis(), null));
    }
}
