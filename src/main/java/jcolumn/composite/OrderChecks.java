package jcolumn.composite;

import jclient.Order;

/**
 * Checks on an order that the order columns' buttons share.
 */
public final class OrderChecks {

  private OrderChecks() {
  }

  /**
   * Whether the order may be submitted: it exists, is not a fill, has not reached a final state
   * and is not locked.
   */
  public static boolean canSubmit(Order order) {
    return !Order.isEmpty(order) && !Order.isFill(order) && !order.isFinal() && !order.isLocked();
  }
}
