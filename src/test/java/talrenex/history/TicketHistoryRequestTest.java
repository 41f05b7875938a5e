package talrenex.history;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jalrotor.def.AccountSpec;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import jfix.OrderRef;
import jfix.ProxyMessage;
import jutils.CalendarDate;
import jutils.DateBound;
import org.junit.jupiter.api.Test;

/** An order's history: server messages picked out and added once as entries, the weekdays asked for, and the keys of pending requests. */
class TicketHistoryRequestTest {

    private static final OrderRef ORDER = OrderRef.of("17");
    private final TicketHistoryMgr mgr = new TicketHistoryMgr(ORDER);

    private static ProxyMessage msg(int session, String... fields) {
        return new ProxyMessage(session, String.join("\u0001", fields));
    }

    @Test
    void executionReportsAreAddedOnceAndChainedToThePreviousEntry() {
        ExecReportPredicate reports = new ExecReportPredicate(mgr);
        assertTrue(reports.matchesEntry(msg(1, "35=8", "11=17", "150=0")));
        assertTrue(reports.matchesEntry(msg(2, "35=8", "11=17", "150=4")));
        assertFalse(reports.matchesEntry(msg(2, "35=8", "11=17", "150=4")));
        assertFalse(reports.matchesEntry(msg(3, "35=U", "6040=181")));
        List<TicketHistoryEntry> entries = mgr.getEntries();
        assertEquals(2, entries.size());
        assertSame(entries.get(0), entries.get(1).getParent());
        assertTrue(entries.get(1).isReport() && ORDER.equals(entries.get(1).getOrder()));
    }

    @Test
    void controlMessagesNeedTheirSubtypeAndDescribeAsNothing() {
        SpecialTypePredicate control = new SpecialTypePredicate(mgr);
        assertFalse(control.matchesEntry(msg(1, "35=U", "6040=200")));
        assertFalse(control.matchesEntry(msg(1, "35=8", "6040=181")));
        assertTrue(control.matchesEntry(msg(1, "35=U", "6040=181")));
        TicketHistoryEntry entry = mgr.getEntries().get(0);
        assertFalse(entry.hasReport());
        assertNull(entry.describe(f -> "x"));
        assertTrue(new SpecialTypeTwoPredicate(mgr).test(msg(1, "35=U", "6040=200")));
    }

    @Test
    void aControlEntryHasNoTimeOfDay() {
        new SpecialTypePredicate(mgr).matchesEntry(msg(1, "35=U", "6040=181"));
        assertEquals(-1, mgr.getEntries().get(0).getHourOfDay());
    }

    @Test
    void weekdaysBecomeTheirLatestDatesAndThoseBeforeTheLowerLimitAreDropped() {
        mgr.setToday(LocalDate.of(2026, 12, 16)); // a Wednesday
        CalendarDate limit = new CalendarDate(java.sql.Date.valueOf(LocalDate.of(2026, 12, 14)));
        HistoryQuery query = new HistoryQuery(EnumSet.of(DayOfWeek.SUNDAY, DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY), 17, limit, null);
        Set<DateBound> dates = new DateRequest(mgr, query).getDates();
        assertEquals(Set.of(new DateBound(LocalDate.of(2026, 12, 14)), new DateBound(LocalDate.of(2026, 12, 16))), dates);
    }

    @Test
    void requestKeysSortByDayBetweenTheDaysBoundsAndMatchTheirQuery() {
        DateBound monday = new DateBound(LocalDate.of(2026, 12, 14));
        DateBound tuesday = new DateBound(LocalDate.of(2026, 12, 15));
        AccountSpec acct = new AccountSpec("G1");
        RequestKey a = new RequestKey(monday, ORDER, null, acct);
        RequestKey b = new RequestKey(tuesday, ORDER, null, acct);
        TreeSet<RequestKey> keys = new TreeSet<>(List.of(b, a));
        assertEquals(Set.of(a), keys.subSet(RequestKey.lowerBound(monday), RequestKey.upperBound(monday)));
        assertEquals(a, new RequestKey(monday, ORDER, CalendarDate.now(), acct));
        assertTrue(a.matchesRequest(new HistoryQuery(EnumSet.of(DayOfWeek.MONDAY), 17, null, "G1")));
        assertFalse(a.matchesRequest(new HistoryQuery(EnumSet.of(DayOfWeek.TUESDAY), 17, null, "G1")));
        assertFalse(a.matchesRequest(new HistoryQuery(EnumSet.of(DayOfWeek.MONDAY), 18, null, "G1")));
    }
}
