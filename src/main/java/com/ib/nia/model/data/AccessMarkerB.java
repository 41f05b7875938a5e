package com.ib.nia.model.data;

/**
 * The task context that keeps the latest quotes read for the model's entries. Only the 16 most
 * recently inserted quotes are kept.
 */
final class AccessMarkerB {

  private final RecentQuoteMap quotes = new RecentQuoteMap(this);

  /** The remembered quote of the value, or null when it was not read lately. */
  synchronized Double get(CellValueCalculator value) {
    return quotes.get(value);
  }

  synchronized void put(CellValueCalculator value, double quote) {
    quotes.put(value, quote);
  }

  synchronized void clear() {
    quotes.clear();
  }
}
