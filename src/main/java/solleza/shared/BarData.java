package solleza.shared;

import jutils.Quantity;

/**
 * One bar of price data: its time, open, high, low and close, its volume and trade count, and
 * whether it was made up to fill a gap rather than received.
 */
public interface BarData {

  long getTime();

  double getOpen();

  double getHigh();

  double getLow();

  double getClose();

  /** The volume of the bar. */
  Quantity getQuantity();

  /** Trades in the bar. */
  long getCount();

  /** True for a bar filled in locally rather than received. */
  boolean isSynthetic();
}
