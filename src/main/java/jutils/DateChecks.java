package jutils;

import java.time.LocalDate;

/**
 * Checks of entered yyyyMMdd dates.
 */
public final class DateChecks {
  private DateChecks() {
  }

  public static boolean isValidDate(String text) {
    return DateUtils.parseDate(text) != null;
  }

  /** True for a date of today or later. */
  public static boolean isNotPast(String text) {
    LocalDate d = DateUtils.parseDate(text);
    return d != null && !d.isBefore(LocalDate.now());
  }
}
