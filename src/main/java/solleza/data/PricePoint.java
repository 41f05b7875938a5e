package solleza.data;

import java.util.Objects;

/**
 * One price of an instrument at a point in time, as the term structure chart collects it from
 * ticks, settlement prices and realtime quotes. A point is realtime unless it was built from a
 * delayed quote; its value is valid when it is a finite number.
 */
public final class PricePoint {

  private final double value;
  private final long time;
  private final boolean delayed;

  private PricePoint(double value, long time, boolean delayed) {
    this.value = value;
    this.time = time;
    this.delayed = delayed;
  }

  /** Starts a point of the given price. */
  public static Builder builder(double value) {
    return new Builder(value);
  }

  /** Starts a point of the given price; same as {@link #builder(double)}. */
  public static Builder of(double value) {
    return builder(value);
  }

  /** The price. */
  public double value() {
    return value;
  }

  /** The price; same as {@link #value()}. */
  public double getValue() {
    return value;
  }

  /** The time of the price in epoch millis; 0 when unknown. */
  public long getTime() {
    return time;
  }

  /** Whether the price is a finite number. */
  public boolean isValid() {
    return !Double.isNaN(value) && !Double.isInfinite(value);
  }

  /** Whether the price is realtime, i.e. not taken from a delayed quote. */
  public boolean isRealtime() {
    return !delayed;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof PricePoint)) {
      return false;
    }
    final PricePoint other = (PricePoint) o;
    return Double.compare(value, other.value) == 0 && time == other.time && delayed == other.delayed;
  }

  @Override
  public int hashCode() {
    return Objects.hash(value, time, delayed);
  }

  @Override
  public String toString() {
    return value + "@" + time + (delayed ? " delayed" : "");
  }

  /** Collects the parts of a point. */
  public static final class Builder {
    private final double value;
    private long time;
    private boolean delayed;

    Builder(double value) {
      this.value = value;
    }

    /** Sets the time in epoch millis. */
    public Builder time(long time) {
      this.time = time;
      return this;
    }

    /** Sets the time in epoch millis; same as {@link #time(long)}. */
    public Builder at(long time) {
      return time(time);
    }

    /** Marks the price as coming from a delayed quote. */
    public Builder delayed(boolean delayed) {
      this.delayed = delayed;
      return this;
    }

    /** The point of the collected parts. */
    public PricePoint build() {
      return new PricePoint(value, time, delayed);
    }
  }
}
