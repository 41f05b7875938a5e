/*
 * Static calendar helpers: three names for setting a calendar's time to midnight in place, and a
 * conversion of its day of week to java.time numbering.
 */
package jutils;

import java.time.DayOfWeek;
import java.util.Calendar;

/**
 * Calendar helpers.
 */
public final class CalendarUtils {
  private CalendarUtils() {
  }

  /** Sets the time of day to midnight. */
  public static void clearTime(Calendar c) {
    CalendarDate.toMidnight(c);
  }

  public static void toStartOfDay(Calendar c) {
    CalendarDate.toMidnight(c);
  }

  public static void normalize(Calendar c) {
    CalendarDate.toMidnight(c);
  }

  public static DayOfWeek getDayOfWeek(Calendar c) {
    int d = c.get(Calendar.DAY_OF_WEEK);
    // Sunday (1) becomes 7, and Monday (2) to Saturday (7) shift down to 1 to 6.
    return DayOfWeek.of(d == Calendar.SUNDAY ? 7 : d - 1);
  }
}
