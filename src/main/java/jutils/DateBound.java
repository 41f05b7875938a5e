package jutils;

import java.time.LocalDate;
import java.util.Objects;

/**
 * A date that bounds a range of dates.
 */
public final class DateBound implements Comparable<DateBound> {
  private final LocalDate date;

  public DateBound(LocalDate date) {
    this.date = date;
  }

  public LocalDate getDate() {
    return date;
  }

  /** Earlier dates first; an open bound (no date) before any date. */
  @Override
  public int compareTo(DateBound other) {
    if (date == null || other.date == null) {
      return date == other.date ? 0 : date == null ? -1 : 1;
    }
    return date.compareTo(other.date);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DateBound && Objects.equals(date, ((DateBound) o).date);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(date);
  }

  @Override
  public String toString() {
    return String.valueOf(date);
  }
}
