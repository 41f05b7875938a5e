/*
 * Bridges a finished query back into order checking. Completion hands the owning transmitter, the
 * order context and the downstream callback to OrderTransmitter.finishChecks; cancellation goes
 * straight to the downstream callback.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;

/**
 * Query callback that forwards execution to the result processing without
 * any additional actions
 */
class ForwardingQueryCallback implements ResultCallback {

  final PercentLookupImpl callback;
  final OrderContext orderContext;
  final OrderTransmitter owner;

  ForwardingQueryCallback(OrderTransmitter owner, PercentLookupImpl callback, OrderContext orderContext) {
    this.owner = owner;
    this.callback = callback;
    this.orderContext = orderContext;
  }

  @Override
  public void onCancelled(CQEServices.QueryType queryType) {
    callback.onCancelled(queryType);
  }

  @Override
  public void onCompleted(int result) {
    // The result code is dropped; finishChecks decides what happens next.
    OrderTransmitter.finishChecks(owner, orderContext, callback);
  }

}
