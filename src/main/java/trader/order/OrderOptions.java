package trader.order;

import jclient.Order;

/**
 * Callbacks of an order flow: each step an order passes through (configured, created, ready,
 * sent, completed) is told to the options the flow was started with. Every step has a default,
 * so an implementation overrides only the steps it cares about.
 */
public interface OrderOptions
{
  /** Lets every order through to its sink. */
  OrderOptions DEFAULT = new OrderOptions() {};

  /** Stops orders: nothing is passed on to the sink. */
  OrderOptions NONE = new OrderOptions()
  {
    @Override
    public void onOrder(Order order, OrderSink sink)
    {
    }
  };

  /** Called before the order is shown or sent, to set its fields. */
  default void configure(Order order, OrderContext context)
  {
  }

  /** Called with an order ready to go on; by default it is handed to the sink. */
  default void onOrder(Order order, OrderSink sink)
  {
    if (sink != null)
    {
      sink.accept(order);
    }
  }

  /** Called when placing the order ended. */
  default void onOrder(Order order, OrderResult result)
  {
  }

  /** Called once the order has been created. */
  default void onOrderCreated(Order order, OrderSink sink)
  {
  }

  /** Called once the order has been created, with how placing it ended. */
  default void onOrderCreated(Order order, OrderResult result)
  {
  }

  /** Called when the order for a request is ready to be sent. */
  default void onOrderReady(Order order, OrderRequest request)
  {
  }

  /** Called when the user or the program selects the order. */
  default void onOrderSelected(Order order, SelectionSource source)
  {
  }

  /** Called on each status update of the order. */
  default void onOrderStatus(Order order, SeriesEntry entry)
  {
  }

  /** Called with the server's answer to the order. */
  default void onResult(Order order, OrderSink sink)
  {
  }

  /** Called when the order is done. */
  default void orderCompleted(Order order, OrderResult result)
  {
  }

  /** Called when the flow has something to tell the user about the order. */
  default void handle(Order order, OrderNotice notice)
  {
  }
}
