package trader.order;

import syvivio.OrderType;

/** How order types are treated when an order's allocation and clearing are worked out. */
public final class OrderTypes
{
  private OrderTypes()
  {
  }

  /** True for strategy orders: combos and algos. */
  public static boolean isStrategy(OrderType type)
  {
    return type != null && (type == OrderType.COMBO || type.isAlgoVariant());
  }

  /** True for orders that execute in the closing auction. */
  public static boolean isClose(OrderType type)
  {
    return type == OrderType.MARKET_ON_CLOSE || type == OrderType.LIMIT_ON_CLOSE;
  }

  /** True when an order of the type may clear through an account: real single-contract types. */
  public static boolean allowsAccountClearing(OrderType type)
  {
    return type != null && type.isRealType() && type != OrderType.COMBO && !isStrategy(type);
  }
}
