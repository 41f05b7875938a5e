package trader.order.proc;

import java.util.ArrayDeque;
import java.util.List;

import feature.clientqueryengine.CQEServices;

import jclient.CheckResult;
import jclient.Order;

/**
 * Told how the prompt of one group of order warnings ended: accepted, the next group is
 * prompted; refused, the order's checks end there.
 */
class ChecksCompleteCallback implements ResultCallback {

   final OrderTransmitter owner;
   final List<CheckResult> prompts;
   final OrderContext context;
   final Order order;
   final ResultCallback callback;
   final ArrayDeque<List<CheckResult>> promptQueue;

   ChecksCompleteCallback(OrderTransmitter owner, List<CheckResult> prompts, OrderContext context, Order order,
         ResultCallback callback, ArrayDeque<List<CheckResult>> promptQueue) {
      this.owner = owner;
      this.prompts = prompts;
      this.context = context;
      this.order = order;
      this.callback = callback;
      this.promptQueue = promptQueue;
   }

   @Override
   public void onCompleted(int result) {
      OrderTransmitter.runCheckQueue(owner, context, order, callback, promptQueue);
   }

   @Override
   public void onCancelled(CQEServices.QueryType queryType) {
      callback.cancel(queryType);
   }
}
