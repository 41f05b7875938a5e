package solleza.shared;

import jutils.Quantity;

/**
 * A bar handed to other views of the chart data: its time stamp, open, high, low and close, its
 * volume, and whether it is empty (a bar without trades whose prices repeat the previous close).
 */
public final class SharedBar {

  private final long timestamp;
  private final double open;
  private final double high;
  private final double low;
  private final double close;
  private final Quantity volume;
  private final boolean empty;

  public SharedBar(long timestamp, double open, double high, double low, double close, Quantity volume, boolean empty) {
    this.timestamp = timestamp;
    this.open = open;
    this.high = high;
    this.low = low;
    this.close = close;
    this.volume = volume;
    this.empty = empty;
  }

  /** Time of the bar in epoch millis. */
  public long getTimestamp() {
    return timestamp;
  }

  public double getOpen() {
    return open;
  }

  public double getHigh() {
    return high;
  }

  public double getLow() {
    return low;
  }

  public double getClose() {
    return close;
  }

  /** The volume; never null, an unknown volume is an invalid quantity. */
  public Quantity getVolume() {
    return volume != null ? volume : Quantity.INVALID;
  }

  /** True for a bar without trades. */
  public boolean isEmpty() {
    return empty;
  }

  @Override
  public String toString() {
    return "SharedBar[" + timestamp + " " + open + "/" + high + "/" + low + "/" + close + " " + volume + (empty ? " empty" : "") + "]";
  }
}
