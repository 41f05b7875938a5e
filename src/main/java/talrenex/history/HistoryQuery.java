package talrenex.history;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

import jalrotor.def.AccountSpec;

import jfix.OrderRef;

import jutils.CalendarDate;

/**
 * What order history is asked for: the order (by its ticket), the account or group it belongs
 * to, the weekdays whose history is wanted, and the earliest day worth asking for, the day the
 * order was last seen. An empty query asks for nothing.
 */
public final class HistoryQuery {

    private static final HistoryQuery EMPTY = new HistoryQuery(EnumSet.noneOf(DayOfWeek.class), null, null, null);

    private final Set<DayOfWeek> days;
    private final Object ticketId;
    private final OrderRef order;
    private final AccountSpec account;
    private final LocalDate lowerLimit;

    /** A query for the ticket's history on the days, back to the day of the time. */
    public HistoryQuery(Set<DayOfWeek> days, Object ticketId, CalendarDate time, String groupId) {
        this.days = days == null || days.isEmpty() ? EnumSet.noneOf(DayOfWeek.class) : EnumSet.copyOf(days);
        this.ticketId = ticketId;
        this.order = ticketId == null ? OrderRef.NONE : OrderRef.of(String.valueOf(ticketId));
        this.account = groupId == null || groupId.isEmpty() ? AccountSpec.NONE : new AccountSpec(groupId);
        this.lowerLimit = time == null ? LocalDate.MIN : time.toLocalDate();
    }

    /** The query that asks for nothing. */
    public static HistoryQuery empty() {
        return EMPTY;
    }

    /** The query that lets every event through: all weekdays, any order, any account. */
    public static HistoryQuery defaultQuery() {
        return new HistoryQuery(EnumSet.allOf(DayOfWeek.class), null, null, null);
    }

    /** Whether the query asks for nothing: no day. */
    public boolean isEmpty() {
        return days.isEmpty();
    }

    public Set<DayOfWeek> getDays() {
        return Collections.unmodifiableSet(days);
    }

    /** The ticket of the order; null for a query without one. */
    public Object getTicketId() {
        return ticketId;
    }

    /** The order whose history is asked for; NONE for any. */
    public OrderRef getOrder() {
        return order;
    }

    /** The account or group of the order; NONE for any. */
    public AccountSpec getAccount() {
        return account;
    }

    /** The earliest day worth asking for. */
    public LocalDate getLowerLimit() {
        return lowerLimit;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HistoryQuery)) {
            return false;
        }
        HistoryQuery q = (HistoryQuery) o;
        return days.equals(q.days) && Objects.equals(ticketId, q.ticketId) && Objects.equals(account, q.account)
                && lowerLimit.equals(q.lowerLimit);
    }

    @Override
    public int hashCode() {
        return Objects.hash(days, ticketId, account, lowerLimit);
    }

    @Override
    public String toString() {
        return isEmpty() ? "HistoryQuery[empty]" : "HistoryQuery[" + order + " " + account + " " + days + " from " + lowerLimit + "]";
    }
}
