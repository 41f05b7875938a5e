package jutils;

/**
 * A span of time from a start to an end in milliseconds.
 */
public final class LongInterval {
  private final long start;
  private final long end;

  public LongInterval(long start, long end) {
    this.start = start;
    this.end = end;
  }

  public long getStart() {
    return start;
  }

  public long getEnd() {
    return end;
  }
}
