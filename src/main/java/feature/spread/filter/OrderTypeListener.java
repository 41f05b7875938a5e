package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

/**
 * Tells the views using an OrderTypeFilter that it passes other orders once the spread universe
 * changes, so the rows are filtered again.
 */
class OrderTypeListener implements SpreadListener {
  private final OrderTypeFilter filter;

  OrderTypeListener(OrderTypeFilter filter) {
    this.filter = filter;
  }

  @Override
  public void onRegistryChanged(SpreadRegistry registry) {
    filter.fireFilterChanged();
  }
}
