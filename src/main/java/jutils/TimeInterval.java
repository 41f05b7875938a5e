package jutils;

/**
 * A span of time from a start to an end, in milliseconds.
 */
public final class TimeInterval {
  public static final TimeInterval EMPTY = new TimeInterval(0, 0);

  private final long start;
  private final long end;

  public TimeInterval(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public long getStart() {
    return start;
  }

  public long getEndTime() {
    return end;
  }

  /** The moment the interval ends: the time its data is real for. */
  public long getRealTime() {
    return end;
  }

  public boolean isEmpty() {
    return end <= start;
  }

  @Override
  public String toString() {
    return "[" + start + ", " + end + "]";
  }
}
