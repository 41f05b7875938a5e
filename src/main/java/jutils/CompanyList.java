package jutils;

/**
 * A range of time, from the start to the end in milliseconds.
 */
public class CompanyList {
  private final long start;
  private final long end;

  public CompanyList(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  /** "yyyyMMdd - yyyyMMdd". */
  @Override
  public String toString() {
    return CalendarDate.formatDate(start) + " - " + CalendarDate.formatDate(end);
  }
}
