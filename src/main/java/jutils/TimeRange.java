package jutils;

/**
 * A range of time from a start to an end in milliseconds (see {@link TimeInterval}).
 */
public final class TimeRange {
  private final long from;
  private final long to;

  public TimeRange(long from, long to) {
    this.from = from;
    this.to = to;
  }

  public long getFrom() {
    return from;
  }

  public long getTo() {
    return to;
  }

  public boolean contains(long time) {
    return time >= from && time < to;
  }
}
