/*
 * Order cache for spread orders that decides, order by order, whether each is shown. While spread
 * filtering is disabled, an order passes only if its kind equals the cache's kind. While it is
 * enabled, an order of that kind, or one placed from a spread trading tool, passes only when the
 * registry matches its contract id. The registry listener is removed in destroy.
 */
package feature.spread.filter;

import feature.spread.SpreadListener;
import feature.spread.SpreadRegistry;

import norrivio.attribs.TradingToolId;

import jclient.Order;

import jutils.StringUtils;

import trader.common.order.OrderCache;
import trader.order.OrderKind;

import twslaunch.trader.common.Disposable;

/**
 * Filters in Spread orders with a leg in our universe.
 */
public class TradingToolFilter extends OrderCache implements Disposable {
  private final SpreadRegistry registry;
  private final SpreadListener listener;

  public TradingToolFilter(SpreadRegistry registry) {
    super(OrderKind.SPREAD, null);
    final boolean enabled = SpreadPortfolioFilter.isEnabled();
    this.listener = new TradingToolListener(this);
    this.registry = registry;
    this.registry.addListener(listener);
    if (!enabled) {
      StringUtils.setFlag(StringUtils.flag());
    }
  }

  @Override
  public boolean isPersistent() {
    return false;
  }
  
  @Override
  public boolean matches(Order order) {
    final boolean enabled = SpreadPortfolioFilter.isEnabled();
    boolean show = StringUtils.areEqual(order.getOrderKind(), this.getKind());
    if (enabled) {
      if (!show) {
        // Orders of another kind still qualify when their trading tool id marks a spread tool.
        show = TradingToolId.isSpreadTool(order.getAttributes().getTradingToolId());
        if (enabled) {
          if (show) {
            show = registry.matches(order.getContractId());
          } else {
            return false;
          }
        }
      } else {
        show = registry.matches(order.getContractId());
      }
    }
    return show;
  }

  @Override
  public void destroy() {
    registry.removeListener(listener);
  }
}
