package jutils;

/**
 * A range of time, from the start to the end in milliseconds.
 */
public class CompanyList implements Comparable<CompanyList> {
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

  /** Earlier start first, then earlier end. */
  @Override
  public int compareTo(CompanyList other) {
    int c = Long.compare(start, other.start);
    return c != 0 ? c : Long.compare(end, other.end);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof CompanyList && ((CompanyList) o).start == start && ((CompanyList) o).end == end;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(start) * 31 + Long.hashCode(end);
  }
}
