package talrenex.history;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import jfix.OrderRef;

/**
 * Collects the history entries of one order that fall on one day; entries of other days are
 * refused.
 */
class DayFilter {
  private final OrderRef order;
  private final LocalDate day;
  private final List<TicketHistoryEntry> entries = new ArrayList<>();

  /** A filter for the order's entries of the day; a null day takes every day. */
  DayFilter(final OrderRef order, final LocalDate day) {
    this.order = order;
    this.day = day;
  }

  /** The order whose entries are built. */
  OrderRef getOrder() {
    return order;
  }

  /** Keeps the entry when it falls on the filter's day; tells whether it was kept. */
  boolean accept(final TicketHistoryEntry entry) {
    if (entry == null) {
      return false;
    }
    if (day != null && !day.equals(entry.getDate())) {
      return false;
    }
    entries.add(entry);
    return true;
  }

  /** The entries kept, in the order they were accepted. */
  List<TicketHistoryEntry> getEntries() {
    return entries;
  }
}
