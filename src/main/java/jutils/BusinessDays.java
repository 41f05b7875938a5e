/*
 * Tells whether a calendar's date falls on a weekday; holidays are not considered.
 */
package jutils;

import java.util.Calendar;

/**
 * Business days: Monday to Friday.
 */
public final class BusinessDays {
  private BusinessDays() {
  }

  public static boolean isBusinessDay(Calendar date) {
    int d = date.get(Calendar.DAY_OF_WEEK);
    return d != Calendar.SATURDAY && d != Calendar.SUNDAY;
  }
}
