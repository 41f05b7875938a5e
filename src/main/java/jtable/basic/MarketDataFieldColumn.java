package jtable.basic;

import torlerel.Sentinel;

/**
 * A column whose values come from market data fields: it names the fields its rows have to be
 * subscribed to.
 */
public interface MarketDataFieldColumn
{
  /** The fields the column shows; null while the column is not initialised. */
  Sentinel[] getTickers();
}
