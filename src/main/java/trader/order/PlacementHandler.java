package trader.order;

import jclient.Order;

/** Places an order once its processing is done. */
public interface PlacementHandler
{
  /** Places the order; transmit sends it to the server, quiet shows no messages. */
  void place(Order order, boolean transmit, boolean quiet);
}
