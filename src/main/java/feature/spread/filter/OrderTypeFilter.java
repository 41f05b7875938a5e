/*
 * Passes data rows that are spread orders. While spread filtering is enabled, a spread row must
 * also have its combo key matched by the registry. The registry listener added in the constructor
 * is removed in reset.
 */
package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

import talrenex.BaseFilter;
import talrenex.DataRow;

import trader.order.OrderKind;

/**
 * Filters in Spread orders with a leg in our universe.
 */
public class OrderTypeFilter extends BaseFilter {
  private final SpreadRegistry registry;
  private final SpreadListener listener = new OrderTypeListener(this);

  public OrderTypeFilter(SpreadRegistry registry) {
    this.registry = registry;
    this.registry.addListener(listener);
  }

  @Override
  public boolean matches(DataRow data) {
    final boolean enabled = SpreadPortfolioFilter.isEnabled();
    // Non-spread rows fail in both states: when filtering is disabled, show is already false for
    // them.
    boolean show = data.getOrderType().equals(OrderKind.SPREAD.getValue());
    if (enabled) {
      if (show) {
        show = registry.matchesCombo(data.getComboKey());
      } else {
        return false;
      }
    }
    return show;
  }

  @Override
  public void reset() {
    registry.removeListener(listener);
  }
}
