/*
 * Defers an order confirmation prompt: run passes the stored callback and confirm request to
 * OrderConfirmCallback.displayConfirm, which shows it.
 */
package trader.order.proc;

import trader.order.confirm.ConfirmRequest;

class ConfirmDialogTask implements Runnable {

  final ConfirmRequest message;
  final OrderConfirmCallback handler;

  ConfirmDialogTask(OrderConfirmCallback handler, ConfirmRequest message) {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public void run() {
    OrderConfirmCallback.displayConfirm(handler, message);
  }

}
