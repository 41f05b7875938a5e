/*
 * A Runnable that DeferredRunnable schedules; when it runs, it starts OrderTransmitter's prechecks
 * with the parent's owner, context and callback.
 */
package trader.order.proc;

class DeferredInvoker implements Runnable {
   final DeferredRunnable parent;

   DeferredInvoker(final DeferredRunnable parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      OrderTransmitter.runPrechecks(parent.owner, parent.context, parent.next);
   }
}
