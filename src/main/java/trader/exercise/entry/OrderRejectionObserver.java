/*
 * Watches an Order's state changes and reports a CCP rejection for its account through
 * OrderManager, detaching itself once it reports or sees acceptance.
 */
package trader.exercise.entry;

import jalrotor.def.AccountSpec;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import jfix.FixOrderState;

/**
 * The observer to check messages received from CCP. If a message rejects
 * exercise, a notification should be sent
 */
final class OrderRejectionObserver
  implements Observer
{
  private final AccountSpec account;
  private final OrderManager manager;

  private OrderRejectionObserver(AccountSpec account, OrderManager manager)
  {
    this.account = account;
    this.manager = manager;
  }

  @Override
  public void update(Observable observable, Object object)
  {
    // The marker decides which state counts as a rejection: with a null marker, REJECTED and
    // INACTIVE report while ACCEPTED detaches silently; with a non-null marker, only ACCEPTED
    // reports, and the observer stays attached for every other state.
    String marker = OrderManager.getMarker();
    Order order = (Order) object;
    FixOrderState state = order.getState();
    FixOrderState rejectedState = FixOrderState.ACCEPTED;
    if (marker == null)
    {
      if (state == FixOrderState.ACCEPTED)
      {
        order.removeObserver(this);
        return;
      }
      if (state == FixOrderState.REJECTED)
      {
        manager.reportError(account, "Order rejected by CCP");
        order.removeObserver(this);
        return;
      }
      rejectedState = FixOrderState.INACTIVE;
    }
    if (state == rejectedState)
    {
      manager.reportError(account, "Order rejected by CCP");
      order.removeObserver(this);
      return;
    }
  }
}
