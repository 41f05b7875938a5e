package trader.order;

import jclient.Order;

/** Takes orders that an order flow hands on, for example to submit them. */
@FunctionalInterface
public interface OrderSink
{
  void accept(Order order);
}
