package twslaunch.jutils;

import jutils.CalendarDate;

/**
 * The trading calendar's date handed to listeners when it changes (e.g. overnight).
 */
public class CalendarListener extends CalendarDate {
  private static final long serialVersionUID = 1L;

  public CalendarListener(long millis) {
    super(millis);
  }

  /** The date as yyyyMMdd. */
  public String getDateText() {
    return toDateString();
  }
}
