package jutils;

import java.time.LocalDate;
import java.util.Objects;

/**
 * A date that bounds a range of dates.
 */
public final class DateBound {
  private final LocalDate date;

  public DateBound(LocalDate date) {
    this.date = date;
  }

  public LocalDate getDate() {
    return date;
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
