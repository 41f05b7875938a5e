package trader.order;

import jclient.Order;

/** The order states that order views test for, as kept by {@link Order.Status}. */
public final class OrderStatus
{
  public static final Order.Status FILLED = Order.Status.FILLED;
  public static final Order.Status CANCELLED = Order.Status.CANCELLED;

  private OrderStatus()
  {
  }
}
