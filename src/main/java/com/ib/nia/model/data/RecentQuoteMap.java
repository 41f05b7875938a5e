package com.ib.nia.model.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Recent quote map.
 */
class RecentQuoteMap extends LinkedHashMap<CellValueCalculator, Double> {

  /** Owning task context. */
  final AccessMarkerB owner;

  /**
   * Constructor.
   * 
   * @param owner
   *          The owning task context
   */
  RecentQuoteMap(AccessMarkerB owner) {
    // The default constructor keeps insertion order, so eviction drops the oldest insert, not the
    // least recently read entry.
    super();
    this.owner = owner;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<CellValueCalculator, Double> eldest) {
    final int[] $FIN_VALUES = FinancialValue.axis();
    int size = size();
    // When FinancialValue.axis() is non-null, reaching 17 entries removes the eldest one, so at
    // most 16 remain.
    if( $FIN_VALUES != null ) {
      size = size > 16 ? 1 : 0;
    }
    return (size & 1) != 0;
  }
};
