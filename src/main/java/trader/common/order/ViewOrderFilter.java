package trader.common.order;

import jclient.Order;

/**
 * The order filter of a view that owns the orders it shows: an order matches when the view
 * accepts it. The default owner is the one orders without another owner fall to.
 */
public abstract class ViewOrderFilter extends OrderFilter
{
  /** True when the view accepts the order as one of its own. */
  public abstract boolean accepts(Order order);

  /** True for the owner of the orders no other owner accepts. */
  public abstract boolean isDefault();

  @Override
  public boolean matches(Order order)
  {
    return order != null && accepts(order);
  }

  /** The default owner takes every order; others only those they accept. */
  @Override
  public boolean matchesAll()
  {
    return isDefault();
  }
}
