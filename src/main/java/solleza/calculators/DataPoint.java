package solleza.calculators;

/**
 * Value of a series at a time. A missing value is {@link #MISSING}.
 */
public class DataPoint {

  public static final double MISSING = Double.MAX_VALUE;

  private final long time;
  private final double value;

  public DataPoint(long time, double value) {
    this.time = time;
    this.value = value;
  }

  /** A point for a time the series has no value at. */
  public static DataPoint missing(long time) {
    return new DataPoint(time, MISSING);
  }

  public long getTime() {
    return time;
  }

  public double getValue() {
    return value;
  }

  public boolean isMissing() {
    return value == MISSING;
  }

  @Override
  public String toString() {
    return time + "=" + (isMissing() ? "missing" : String.valueOf(value));
  }
}
