package jutils;

/**
 * A span of time from a start (inclusive) to an end (exclusive), in milliseconds.
 */
public final class Interval implements Comparable<Interval> {
  private final long start;
  private final long end;

  public Interval(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }

  public long getDuration() {
    return end - start;
  }

  /** The interval moved by the offset. */
  public Interval shift(long offset) {
    return new Interval(start + offset, end + offset);
  }

  @Override
  public int compareTo(Interval o) {
    int c = Long.compare(start, o.start);
    return c != 0 ? c : Long.compare(end, o.end);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Interval && ((Interval) o).start == start && ((Interval) o).end == end;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(start) * 31 + Long.hashCode(end);
  }

  @Override
  public String toString() {
    return "[" + start + ", " + end + ")";
  }
}
