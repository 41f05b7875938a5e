package trader.order;

import jclient.Order;

/** Told when an order is ready to go on; it hands the order to the sink to send it. */
public interface OrderReadyListener
{
  void onOrderReady(Order order, OrderSink sink);
}
