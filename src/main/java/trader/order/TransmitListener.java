package trader.order;

import jclient.Order;

/** Told how sending an order ended: sent to the server, or stopped by its checks or the user. */
public interface TransmitListener {
  void onTransmitted(Order order, boolean sent);
}
