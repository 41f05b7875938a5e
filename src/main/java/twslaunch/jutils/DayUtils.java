package twslaunch.jutils;

import java.util.Calendar;

/**
 * Days of the week.
 */
public final class DayUtils {
  private DayUtils() {
  }

  /** Today's Calendar.DAY_OF_WEEK in the session's time zone. */
  public static int today() {
    return CtciLoginThread.todayDayOfWeek();
  }
}
