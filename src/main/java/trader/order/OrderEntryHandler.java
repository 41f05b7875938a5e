package trader.order;

import java.awt.Component;

import jclient.Contract2;
import jclient.Order;
import trader.order.entry.OrderDialog$Action;

/**
 * Handles an order dialog opened for entering an order: what happens on its actions, which
 * contract it shows, and its hotkey help.
 */
public interface OrderEntryHandler extends OrderDialogCallback
{
  /** Accepts every action and does nothing more. */
  OrderEntryHandler DEFAULT = (order, action) -> { };

  /** Reason an order view is refreshed with when its order changed. */
  String CHANGED = "changed";

  @Override
  void onAction(Order order, OrderDialog$Action action);

  @Override
  default boolean acceptAction(OrderDialog$Action action, Order order)
  {
    return true;
  }

  @Override
  default void onComponentChange(Order order, Component selected)
  {
  }

  /** The contract the dialog shows the order for. */
  default void setOrderView(Contract2 contract)
  {
  }

  /** Shows the hotkeys that apply to the order beside the component. */
  default void showHotkeys(Order order, Component attachTo)
  {
  }
}
