package trader.order;

import jclient.Order;

/**
 * Order options that let a second set of options adjust each order before the caller's options
 * see it: the adjuster configures the order first and decides whether it goes on, then the
 * caller's options handle it. Every other step is told to both, the caller's options first.
 */
public final class AdjustedOrder implements OrderOptions
{
  private final OrderOptions base;
  private final OrderOptions adjuster;

  public AdjustedOrder(OrderOptions base, OrderOptions adjuster)
  {
    this.base = base == null ? OrderOptions.DEFAULT : base;
    this.adjuster = adjuster == null ? OrderOptions.DEFAULT : adjuster;
  }

  @Override
  public void configure(Order order, OrderContext context)
  {
    adjuster.configure(order, context);
    base.configure(order, context);
  }

  /** The order reaches the caller's options only when the adjuster passes it on. */
  @Override
  public void onOrder(Order order, OrderSink sink)
  {
    adjuster.onOrder(order, adjusted -> base.onOrder(adjusted, sink));
  }

  @Override
  public void onOrder(Order order, OrderResult result)
  {
    base.onOrder(order, result);
    adjuster.onOrder(order, result);
  }

  @Override
  public void onOrderCreated(Order order, OrderSink sink)
  {
    base.onOrderCreated(order, sink);
    adjuster.onOrderCreated(order, sink);
  }

  @Override
  public void onOrderCreated(Order order, OrderResult result)
  {
    base.onOrderCreated(order, result);
    adjuster.onOrderCreated(order, result);
  }

  @Override
  public void onOrderReady(Order order, OrderRequest request)
  {
    base.onOrderReady(order, request);
    adjuster.onOrderReady(order, request);
  }

  @Override
  public void onOrderSelected(Order order, SelectionSource source)
  {
    base.onOrderSelected(order, source);
    adjuster.onOrderSelected(order, source);
  }

  @Override
  public void onOrderStatus(Order order, SeriesEntry entry)
  {
    base.onOrderStatus(order, entry);
    adjuster.onOrderStatus(order, entry);
  }

  @Override
  public void onResult(Order order, OrderSink sink)
  {
    base.onResult(order, sink);
    adjuster.onResult(order, sink);
  }

  @Override
  public void orderCompleted(Order order, OrderResult result)
  {
    base.orderCompleted(order, result);
    adjuster.orderCompleted(order, result);
  }

  @Override
  public void handle(Order order, OrderNotice notice)
  {
    base.handle(order, notice);
    adjuster.handle(order, notice);
  }

  public OrderOptions getBase()
  {
    return base;
  }

  public OrderOptions getAdjuster()
  {
    return adjuster;
  }
}
