/*
 * Drives the checker chain one step at a time. When the current checker's query completes, the
 * CheckResult is marked complete and OrderTransmitter.runChecks is called again with
 * OrderChecker.next(checker), carrying the same owner, context, order and downstream callback.
 * Cancellation ends the chain by forwarding to the downstream callback. A change to the
 * remembered-answer flag is copied onto the check result when that result is a PromoAction.
 */
package trader.order.proc;

import feature.clientqueryengine.CQEServices;
import feature.clientqueryengine.CQEServices.QueryType;

import jclient.CheckResult;
import jclient.Order;

import jutils.StringUtils;

import trader.order.confirm.OrderChecker;

/**
 * Callback that continues with the next order checker once the current one
 * reports its result
 */
class OrderCheckCallback implements RememberAnswerCallback {

  final CheckResult checkResult;
  final OrderContext orderContext;
  final Order order;
  final OrderChecker checker;
  final PercentLookupImpl callback;
  final OrderTransmitter owner;

  OrderCheckCallback(OrderTransmitter owner, CheckResult checkResult, OrderContext orderContext, Order order, OrderChecker checker, PercentLookupImpl callback) {
    this.owner = owner;
    this.checkResult = checkResult;
    this.orderContext = orderContext;
    this.order = order;
    this.checker = checker;
    this.callback = callback;
  }

  @Override
  public void onCompleted(int result) {
    // The result is completed before runChecks moves on to the next checker.
    checkResult.complete();
    OrderTransmitter.runChecks(owner, orderContext, order, OrderChecker.next(checker), callback);
  }

  @Override
  public void onCancelled(CQEServices.QueryType queryType) {
    callback.onCancelled(queryType);
  }

  @Override
  public void onFlagChanged(boolean value) {
    StringUtils[] obj = PromoAction.state();
    if (obj == null)
      if (!(checkResult instanceof PromoAction)) {
        return;
      }
    ((PromoAction) checkResult).setAccepted(value);
  }
}
