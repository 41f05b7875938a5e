package com.ib.nia.model.data;

/**
 * Remembers the most recent prices computed for the model's entries, so a repeated lookup does
 * not compute them again. Only the latest 16 prices are kept.
 */
final class RecentPriceCache {

  private final RecentPriceMap prices = new RecentPriceMap(this);

  /** The remembered price of the value, or null when it was not computed lately. */
  synchronized Double get(CellValueCalculator value) {
    return prices.get(value);
  }

  synchronized void put(CellValueCalculator value, double price) {
    prices.put(value, price);
  }

  synchronized void clear() {
    prices.clear();
  }
}
