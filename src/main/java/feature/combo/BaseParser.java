package feature.combo;

import java.util.Objects;
import java.util.TimeZone;

import jutils.CalendarDate;

/**
 * One trading interval of a day: its start and end, read in the exchange's time zone. Intervals
 * sort by start, then by end.
 */
public class BaseParser implements Comparable<BaseParser> {

  private final TimeZone zone;
  private final CalendarDate start;
  private final CalendarDate end;

  public BaseParser(TimeZone zone, CalendarDate start, CalendarDate end) {
    this.zone = zone;
    this.start = start;
    this.end = end;
  }

  public TimeZone getZone() {
    return zone;
  }

  public CalendarDate getStart() {
    return start;
  }

  public CalendarDate getEnd() {
    return end;
  }

  /** Length of the interval in milliseconds; 0 when an end is missing. */
  public long getDuration() {
    return start == null || end == null ? 0L : Math.max(0L, end.getTimeInMillis() - start.getTimeInMillis());
  }

  /** Whether the time lies in the interval, start included and end excluded. */
  public boolean contains(long millis) {
    return start != null && end != null && millis >= start.getTimeInMillis() && millis < end.getTimeInMillis();
  }

  @Override
  public int compareTo(BaseParser o) {
    int c = Long.compare(millis(start), millis(o.start));
    return c != 0 ? c : Long.compare(millis(end), millis(o.end));
  }

  private static long millis(CalendarDate d) {
    return d == null ? Long.MIN_VALUE : d.getTimeInMillis();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof BaseParser)) {
      return false;
    }
    BaseParser other = (BaseParser) o;
    return millis(start) == millis(other.start) && millis(end) == millis(other.end) && Objects.equals(zone, other.zone);
  }

  @Override
  public int hashCode() {
    return Objects.hash(millis(start), millis(end), zone);
  }

  @Override
  public String toString() {
    return (start == null ? "?" : start.formatDateTime()) + " - " + (end == null ? "?" : end.formatDateTime());
  }
}
