/*
 * Wraps a millisecond time so it can key sorted and hashed collections; ordering, equality and
 * hash all use only that value, so compareTo agrees with equals.
 */
package solleza.calculators;

/**
 * A point in time, ordered by its milliseconds.
 */
public class TimeKey implements Comparable<TimeKey> {

  private final long time;

  public TimeKey(long time) {
    this.time = time;
  }

  public long getTime() {
    return time;
  }

  @Override
  public int compareTo(TimeKey other) {
    return Long.compare(time, other.time);
  }

  @Override
  public boolean equals(Object other) {
    // A null or non-TimeKey argument is never equal, since instanceof is false for both.
    return other instanceof TimeKey && ((TimeKey) other).time == time;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(time);
  }

  @Override
  public String toString() {
    return String.valueOf(time);
  }
}
