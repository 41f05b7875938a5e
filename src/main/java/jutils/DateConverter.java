package jutils;

import java.time.LocalDate;
import java.util.Calendar;

/**
 * Calendar to LocalDate.
 */
public final class DateConverter {
  private DateConverter() {
  }

  /** The calendar's date in its zone, or null for null. */
  public static LocalDate toLocalDate(Calendar date) {
    return DateUtils.toLocalDate(date);
  }
}
