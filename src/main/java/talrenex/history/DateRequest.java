/*
 * Turns a HistoryQuery's weekdays into concrete DateBounds through the manager and keeps only
 * those on or after the query's lower limit; computeDates can be called again to rebuild the set.
 */
package talrenex.history;

import java.time.DayOfWeek;
import java.util.HashSet;
import java.util.Set;

import jfix.OrderRef;

import jutils.DateBound;

class DateRequest {
  
  private Set<DateBound>                dates;
  private final HistoryQuery            request;
  final TicketHistoryMgr                manager;

  public Set<DateBound> getDates() {
    return dates;
  }
  
  public HistoryQuery getRequest() {
    return request;
  }
  
  public OrderRef getOrder() {
    return request.getOrder();
  }
  
  public DateRequest(final TicketHistoryMgr mgr, final HistoryQuery request) {
    manager = mgr;
    this.request = request;
    // Runs last so that manager and request are already set, since mapAndFilterDates reads both.
    computeDates();
  }

  public void computeDates() {
    dates = mapAndFilterDates(request.getDays(), new DateBound(request.getLowerLimit()));
  }
  
  private Set<DateBound> mapAndFilterDates(final Set<DayOfWeek> weekDays, final DateBound limit) {
    final Set<DateBound> result = new HashSet<>();
    for (final DayOfWeek d : weekDays) {
      final DateBound b = TicketHistoryMgr.toDateBound(manager, d);
      // isBefore is strict, so a date equal to the limit is kept; an empty weekday set yields an
      // empty result, and weekdays that map to the same bound collapse in the set.
      if (b.getDate().isBefore(limit.getDate())) {
        TicketHistoryMgr.getLogger().debug("day:{} was mapped to: {} which is before the lower limit of:{}"
            + " therefore was filtered out",
            d,
            b,
            limit);
      }
      else {
        result.add(b);
      }
    }
    return result;
  }
  
  @Override
  public String toString() {
    return new StringBuilder("Request for dates: ").append(dates)
        .append(" for orders: ").append(request.getOrder()).toString();
  }
  
}
