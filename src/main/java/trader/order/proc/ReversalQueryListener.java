/*
 * Receives the outcome of confirming a reversed order. Completion starts the wait for the original
 * order through initReversal; cancellation sets the reversed order's state to the original order's
 * current state and schedules nothing.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;

class ReversalQueryListener implements PercentLookupImpl {

  final ReversalOrderHandler handler;

  ReversalQueryListener(ReversalOrderHandler ro) {
    handler = ro;
  }

  @Override
  public void onCancelled(CQEServices.QueryType rQT) {
    ReversalOrderHandler.contextOf(handler).getOrderManager().setState(ReversalOrderHandler.reversedOrderOf(handler), ReversalOrderHandler.orderOf(handler).getState());
  }

  @Override
  public void onCompleted(int res) {
    ReversalOrderHandler.initReversal(handler);
  }

}
