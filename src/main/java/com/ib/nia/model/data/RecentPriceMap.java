/*
 * Maps calculators to prices in insertion order, holds a reference to the owning RecentPriceCache
 * and limits its size through removeEldestEntry.
 */
package com.ib.nia.model.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Recent price map.
 */
class RecentPriceMap extends LinkedHashMap<CellValueCalculator, Double> {

  /** Owner. */
  final RecentPriceCache owner;

  /**
   * Constructor.
   */
  RecentPriceMap(RecentPriceCache owner) {
    super();
    this.owner = owner;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<CellValueCalculator, Double> eldest) {
    final int[] $FIN_VALUES = FinancialValue.axis();
    int size = size();
    if( $FIN_VALUES != null ) {
      // LinkedHashMap calls this after each put; in this branch a put that makes 17 entries evicts
      // the eldest, so the map keeps 16.
      size = size > 16 ? 1 : 0;
    }
    return (size & 1) != 0;
  }
};
