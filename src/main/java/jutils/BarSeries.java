package jutils;

import java.util.Arrays;

/**
 * The times of a series of bars, in milliseconds, in ascending order.
 */
public class BarSeries {

  private final long[] times;

  public BarSeries(long... times) {
    this.times = times == null ? new long[0] : times.clone();
    Arrays.sort(this.times);
  }

  public int size() {
    return times.length;
  }

  /** Time of the first bar, 0 for an empty series. */
  public long getStart() {
    return times.length == 0 ? 0L : times[0];
  }

  /** Time of the last bar, 0 for an empty series. */
  public long getEnd() {
    return times.length == 0 ? 0L : times[times.length - 1];
  }

  /** Smallest gap between two bars, 0 with fewer than two bars. */
  public long getMinSpacing() {
    long min = 0L;
    for (int i = 1; i < times.length; i++) {
      long gap = times[i] - times[i - 1];
      if (gap > 0 && (min == 0L || gap < min)) {
        min = gap;
      }
    }
    return min;
  }

  @Override
  public String toString() {
    return size() + " bars " + getStart() + "-" + getEnd();
  }
}
