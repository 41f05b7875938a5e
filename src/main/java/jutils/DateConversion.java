package jutils;

import java.time.LocalDate;

/**
 * Conversions of dates to LocalDate (see {@link DateUtil}).
 */
public final class DateConversion {
  private DateConversion() {
  }

  /** The date of a Calendar, Date, LocalDate or yyyyMMdd text; null for others. */
  public static LocalDate toLocalDate(Object date) {
    return DateUtil.toLocalDate(date);
  }

  public static LocalDate dateOf(Object date) {
    return DateUtil.toLocalDate(date);
  }
}
