/*
 * Identifies a history request by date range, sort order, order and account; timeOfDay rides along
 * but plays no part in hashing, equality or ordering. lowerBound and upperBound build keys with
 * sort order -1 and 1, around the public constructor's 0, to act as bounds on a date.
 */
package talrenex.history;

import jalrotor.def.AccountSpec;

import java.util.Objects;

import jfix.OrderRef;

import jutils.CalendarDate;
import jutils.CompareUtils;
import jutils.DateBound;
import jutils.StringUtils;

class RequestKey implements Comparable<RequestKey> {

  private final DateBound    dateRange;
  private final OrderRef     order;
  private final AccountSpec  account;

  private final int          sortOrder;

  private CalendarDate          timeOfDay;

  public DateBound getDateRange() {
    return dateRange;
  }

  public OrderRef getOrder() {
    return order;
  }


  public AccountSpec getAccount() {
    return account;
  }

  public CalendarDate getTimeOfDay() {
    return timeOfDay;
  }

  public RequestKey(final DateBound dateRange, final OrderRef order,
      final CalendarDate timeOfDay, final AccountSpec account){
    this(dateRange, order, timeOfDay, account, 0);
  }

  private RequestKey(final DateBound dateRange, final OrderRef order,
      final CalendarDate timeOfDay, final AccountSpec account, final int sortOrder) {

    this.dateRange = dateRange;
    this.order     = order;
    this.account   = account;
    this.timeOfDay = timeOfDay;
    this.sortOrder = sortOrder;

  }

  @Override
  public int hashCode() {

    // Hashes the same four fields that equals checks, so equal keys hash alike.
    return StringUtils.hash(new Comparable[] {
        dateRange,
        sortOrder,
        order,
        account
    });

  }

  @Override
  public boolean equals(final Object other) {
    return other instanceof RequestKey && isSameKey((RequestKey)other);
  }

  public boolean isSameKey(final RequestKey n) {
    // Null gives false; timeOfDay is not compared.
    return n == null ? false :
      dateRange.equals(n.dateRange) &&
      order.equals(n.order) &&
      account.equals(n.account) &&
      sortOrder == n.sortOrder;
  }

  @Override
  public int compareTo(final RequestKey n) {
    // Fields are passed as this/other pairs in the order date range, sort order, order, account.
    return CompareUtils.compare(new Comparable[] {
        dateRange,
        n.dateRange,
        sortOrder,
        n.sortOrder,
        order,
        n.order,
        account,
        n.account
    });
  }

  public boolean matchesRequest(final HistoryQuery z) {
    // E.g. a key dated on a Monday matches a query for {MONDAY, FRIDAY} with equal account and
    // order; Objects.equals lets either side be null.
    return z == null ? false :
      (Objects.equals(account, z.getAccount()) && 
          Objects.equals(order,   z.getOrder()) && z.getDays().contains(dateRange.getDate().getDayOfWeek()));
  }

  public static RequestKey lowerBound(final DateBound dateBound) {
    // OrderRef.NONE and AccountSpec.NONE fill the other fields, with no time of day.
    return new RequestKey(dateBound, OrderRef.NONE, null, AccountSpec.NONE, -1);
  }

  public static RequestKey upperBound(final DateBound dateBound) {
    return new RequestKey(dateBound, OrderRef.NONE, null, AccountSpec.NONE, 1);
  }

}
