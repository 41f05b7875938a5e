package belvalio.chart;

import jclient.Contract2;

/**
 * Supplies the data a chart setting is drawn for: its contracts by key, and whether there is
 * anything to show.
 */
public interface ChartDataProvider
{
  /** The contract under the key; null when the provider has none. */
  Contract2 getContract(ChartKeys key);

  /** Whether there is data to show. */
  boolean isShown();
}
