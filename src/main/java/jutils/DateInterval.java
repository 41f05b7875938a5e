package jutils;

import java.util.Calendar;

/**
 * The day of a date, from its midnight to the next.
 */
public final class DateInterval {
  private final long start;
  private final long end;

  public DateInterval(Calendar date) {
    CalendarDate d = new CalendarDate(date);
    CalendarDate.toMidnight(d);
    start = d.getTimeInMillis();
    d.add(Calendar.DATE, 1);
    end = d.getTimeInMillis();
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }
}
