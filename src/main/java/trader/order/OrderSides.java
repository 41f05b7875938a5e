package trader.order;

import jclient.Order;

/**
 * Which side of a price ladder an order's fields go to: buy orders show on the left, sell orders
 * on the right. A missing order belongs to neither side.
 */
public final class OrderSides
{
  private OrderSides()
  {
  }

  /** True for a buy order. */
  public static boolean isLeft(Order order)
  {
    return order != null && order.isBuy();
  }

  /** True for a sell order. */
  public static boolean isRight(Order order)
  {
    return order != null && order.isSell();
  }
}
