package twslaunch.jutils;

import java.util.Calendar;

/**
 * Days of the week for the day pickers: Calendar.DAY_OF_WEEK values and their language keys.
 */
public final class PercentLookupImpl {
  private static final String[] KEYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

  private PercentLookupImpl() {
  }

  /** The days of the week, Monday first. */
  public static int[] weekDays() {
    return new int[] {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
  }

  /** The language key of the day's name, e.g. "Monday". */
  public static String dayNameKey(int calendarDay) {
    return KEYS[Math.floorMod(calendarDay - 1, 7)];
  }
}
