/*
 * Defers an order's prechecks in two stages. Running this object starts nothing by itself: it asks
 * OrderTransmitter.scheduleRun to run a DeferredInvoker for the order, and that invoker later
 * calls runPrechecks with the same owner, context and callback.
 */
package trader.order.proc;

import jclient.Order;

class DeferredRunnable implements Runnable {
   final OrderContext context;
   final PercentLookupImpl next;
   final Order order;
   final OrderTransmitter owner;

   DeferredRunnable(OrderTransmitter owner, final OrderContext context, final PercentLookupImpl next, final Order order) {
      this.owner = owner;
      this.context = context;
      this.next = next;
      this.order = order;
   }

   @Override
   public void run() {
      DeferredInvoker invoker = new DeferredInvoker(this);
      OrderTransmitter.scheduleRun(this.owner, this.order, invoker);
   }
}
