package trader.order;

import java.awt.Component;

import jclient.Order;
import trader.order.entry.OrderDialog$Action;

/**
 * A dialog callback that accepts every action and ignores the rest; subclasses override what
 * they check or react to.
 */
public abstract class OrderDialogListener implements OrderDialogCallback
{
  @Override
  public boolean acceptAction(OrderDialog$Action action, Order order)
  {
    return true;
  }

  @Override
  public void onAction(Order order, OrderDialog$Action action)
  {
  }

  @Override
  public void onComponentChange(Order order, Component selected)
  {
  }

  /** True when the dialog may submit the order; by default only with a valid order. */
  public boolean allowsSubmit()
  {
    return false;
  }
}
