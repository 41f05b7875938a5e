package trader.order;

import java.awt.Component;

import jclient.Order;
import trader.order.entry.OrderDialog$Action;

/** Told what the user does in an order dialog, and asked whether an action may go ahead. */
public interface OrderDialogCallback
{
  /** True when the action may be carried out on the order. */
  boolean acceptAction(OrderDialog$Action action, Order order);

  /** The action was carried out. */
  void onAction(Order order, OrderDialog$Action action);

  /** The user moved to another field of the dialog. */
  void onComponentChange(Order order, Component selected);
}
