package jutils;

/** A value at a time, e.g. a chart point. */
public class TimeValue {

  private final long time;
  private final double value;

  public TimeValue(long time, double value) {
    this.time = time;
    this.value = value;
  }

  public long getTime() { return time; }

  public double getValue() { return value; }

  @Override
  public String toString() {
    return time + "=" + value;
  }
}
