package trader.order;

import jclient.Order;

/** Told whether the user transmitted an order or cancelled it. */
public interface TransmitCallback
{
  void onTransmit(Order order);

  void onCancel(Order order);
}
