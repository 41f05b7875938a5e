package jutils;

import java.util.Date;

/**
 * A range of dates from a start to an end.
 */
public final class DateRange {
  /** No range. */
  public static final DateRange NONE = new DateRange(null, null);

  private final Date start;
  private final Date end;

  public DateRange(Date start, Date end) {
    this.start = start;
    this.end = end;
  }

  public Date getStart() {
    return start;
  }

  public Date getEnd() {
    return end;
  }

  /** True for no range, or one missing an end or ending before it starts. */
  public static boolean isEmpty(DateRange r) {
    return r == null || r.start == null || r.end == null || r.end.before(r.start);
  }
}
