package trader.order;

import jclient.Order;

/** A step that prepares an order before it is placed, e.g. applying its attributes. */
public interface OrderProcessor
{
  /** False when the step is switched off and orders pass it unchanged. */
  boolean isEnabled();

  /** Prepares the order and hands it to the handler to place it. */
  void processOrder(Order order, PlacementHandler handler);
}
