package trader.common.order;

import jclient.Order;

/**
 * The order filter the activity section applies order options with; any {@link OrderFilter2}
 * is taken through {@link #of(OrderFilter2)}.
 */
public abstract class OrderFilter extends OrderFilter2 {

  /** The filter as an activity filter; an activity filter is returned as is. */
  public static OrderFilter of(final OrderFilter2 filter) {
    if (filter instanceof OrderFilter) {
      return (OrderFilter) filter;
    }
    return new OrderFilter() {
      @Override
      public boolean matchesAll() {
        return filter == null || filter.matchesAll();
      }

      @Override
      public boolean matches(Order order) {
        return filter == null || filter.matches(order);
      }
    };
  }
}
