package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

import jclient.Order;

/**
 * Filters the cached orders of a TradingToolFilter again when the spread universe changes:
 * orders whose legs left the universe are dropped.
 */
class TradingToolListener implements SpreadListener {
  private final TradingToolFilter filter;

  TradingToolListener(TradingToolFilter filter) {
    this.filter = filter;
  }

  @Override
  public void onRegistryChanged(SpreadRegistry registry) {
    for (Order order : filter.getOrders()) {
      if (!filter.matches(order)) {
        filter.remove(order);
      }
    }
  }
}
