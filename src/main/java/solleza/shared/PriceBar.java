package solleza.shared;

import jutils.Quantity;

/**
 * A bar of prices as checked or combined from other series: its time stamp, its four prices, its
 * volume and the quantity it results in.
 */
public interface PriceBar {

  /** True when the bar holds usable prices. */
  boolean isValid();

  long getTimestamp();

  double getOpenValue();

  double getHighValue();

  double getLowValue();

  double getCloseValue();

  long getVolume();

  /** The quantity the bar results in. */
  Quantity getResult();
}
