/*
 * Wraps one set of order flow options so that each callback is handed straight to them, while
 * notices go to one extra handler as well. Only `handle` adds behaviour: the wrapped options see
 * the notice first, then the handler. Nesting `append` calls builds a longer chain, with handlers
 * run in the order they were appended.
 */
package trader.order;

import java.util.function.BiConsumer;

import jclient.Order;

/** Options that pass every notice first to the options before it and then to one more handler. */
public final class OrderOptionsChain implements OrderOptions
{
  private final OrderOptions first;
  private final BiConsumer<Order, OrderNotice> next;

  private OrderOptionsChain(OrderOptions first, BiConsumer<Order, OrderNotice> next)
  {
    this.first = first;
    this.next = next;
  }

  /** Options that do what the given ones do, and also pass notices to the handler. */
  public static OrderOptions append(OrderOptions options, BiConsumer<Order, OrderNotice> handler)
  {
    // Null options become DEFAULT, so the chain still hands each ready order to its sink and
    // ignores the other steps.
    return new OrderOptionsChain(options == null ? OrderOptions.DEFAULT : options, handler);
  }

  @Override
  public void configure(Order order, OrderContext context)
  {
    first.configure(order, context);
  }

  /**
   * Passes the call on unchanged: whether the order reaches the sink is decided by the wrapped
   * options alone.
   */
  @Override
  public void onOrder(Order order, OrderSink sink)
  {
    first.onOrder(order, sink);
  }

  @Override
  public void onOrder(Order order, OrderResult result)
  {
    first.onOrder(order, result);
  }

  @Override
  public void onOrderCreated(Order order, OrderSink sink)
  {
    first.onOrderCreated(order, sink);
  }

  @Override
  public void onOrderCreated(Order order, OrderResult result)
  {
    first.onOrderCreated(order, result);
  }

  @Override
  public void onOrderReady(Order order, OrderRequest request)
  {
    first.onOrderReady(order, request);
  }

  @Override
  public void onOrderSelected(Order order, SelectionSource source)
  {
    first.onOrderSelected(order, source);
  }

  @Override
  public void onOrderStatus(Order order, SeriesEntry entry)
  {
    first.onOrderStatus(order, entry);
  }

  @Override
  public void onResult(Order order, OrderSink sink)
  {
    first.onResult(order, sink);
  }

  @Override
  public void orderCompleted(Order order, OrderResult result)
  {
    first.orderCompleted(order, result);
  }

  @Override
  public void handle(Order order, OrderNotice notice)
  {
    // The wrapped options run before the extra handler; if they throw, the handler is not called
    // for that notice.
    first.handle(order, notice);
    next.accept(order, notice);
  }
}
