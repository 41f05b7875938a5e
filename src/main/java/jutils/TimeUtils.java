package jutils;

import java.util.Calendar;

/**
 * Time helpers.
 */
public final class TimeUtils {
  private TimeUtils() {
  }

  public static void clearTime(Calendar c) {
    CalendarDate.toMidnight(c);
  }

  /** Compares two times ("yyyyMMdd-HH:mm:ss", "yyyyMMdd HH:mm:ss" or "HH:mm:ss"): negative when the first is earlier. */
  public static int compareTimes(String first, String second) {
    return Long.compare(StringUtils.parseTime(first), StringUtils.parseTime(second));
  }
}
