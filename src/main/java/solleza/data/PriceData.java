package solleza.data;

/**
 * A model price delivered to a listener: the price and the time it was computed for. A missing
 * price is {@link #MISSING}.
 */
public final class PriceData {

  /** Marks a price that could not be computed. */
  public static final double MISSING = Double.MAX_VALUE;

  private final double price;
  private final long time;

  public PriceData(double price, long time) {
    this.price = price;
    this.time = time;
  }

  /** Data for a time without a price. */
  public static PriceData missing(long time) {
    return new PriceData(MISSING, time);
  }

  /** The price, or {@link #MISSING}. */
  public double getPrice() {
    return price;
  }

  /** The time of the price in epoch millis. */
  public long getTime() {
    return time;
  }

  /** Whether no price could be computed. */
  public boolean isMissing() {
    return price == MISSING || Double.isNaN(price);
  }

  @Override
  public String toString() {
    return isMissing() ? "PriceData[missing@" + time + "]" : "PriceData[" + price + "@" + time + "]";
  }
}
