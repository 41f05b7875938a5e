/*
 * Receives the answer from the asynchronous confirmation prompt that OrderConfirmCallback raises.
 * Completion marks the order with CONFIRM_FLAG and reports success downstream; cancellation is
 * forwarded unchanged.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;

class ConfirmQueryCallback implements PercentLookupImpl {

  final OrderConfirmCallback handler;

  ConfirmQueryCallback(OrderConfirmCallback handler) {
    this.handler = handler;
  }

  @Override
  public void onCompleted(int ret) {
    // The prompt's result code is not passed on; the downstream callback always receives 0.
    handler.order.addFlag(OrderTransmitter.CONFIRM_FLAG);
    handler.callback.onCompleted(0);
  }

  @Override
  public void onCancelled(CQEServices.QueryType type) {
    handler.callback.onCancelled(type);
  }

}
