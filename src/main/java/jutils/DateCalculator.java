package jutils;

import java.time.LocalDate;
import java.util.Calendar;

/**
 * Date arithmetic on a calendar date.
 */
public class DateCalculator {
  private final Calendar date;

  public DateCalculator(Calendar date) {
    this.date = date;
  }

  public LocalDate toLocalDate() {
    return DateUtils.toLocalDate(date);
  }
}
