/*
 * Tracks an order while the market data of its indicative contract is awaited. The constructor
 * registers a FixRequestEntry handle and an AccessLevelWatcher on that contract's market-data
 * state; when the contract is unknown, it only logs a warning and registers nothing. notifyOnce
 * runs OrderTransmitter's prechecks with an OrderWatcherCallback, which removes both registrations
 * and then forwards the result to the caller's callback. The static helpers let other classes test
 * expiry and data availability, fire the notification, stop it and read the callback.
 */
package trader.order.proc;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.RecordEvent;
import jclient.record.AccessLevelListener;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;

import jutils.StringUtils;

class OrderWatcher {
   private final Order order;
   private final OrderContext context;
   private final PercentLookupImpl next;
   /**
    * Creation time in milliseconds; isExpired measures its limit from here, and no code shown here
    * updates it later.
    */
   private long lastTouched;
   private final RecordHandle handle;
   private final PercentLookupImpl listener;
   private final AccessLevelListener<RecordEvent> accessListener;
   /**
    * Set by the first notifyOnce, so a later rejection or fire does not run the prechecks a second
    * time.
    */
   private AtomicBoolean pending;
   /**
    * Read once in the constructor; unsubscribe uses the same contract, so it removes from the
    * state that was added to.
    */
   private final Contract2 indicative;
   final OrderTransmitter owner;

   OrderWatcher(OrderTransmitter owner, final Order order, final OrderContext context, final PercentLookupImpl next) {
      this.owner = owner;
      this.lastTouched = System.currentTimeMillis();
      StringUtils[] guard = PromoAction.guard();
      this.handle = new FixRequestEntry(this);
      this.listener = new OrderWatcherCallback(this);
      this.accessListener = new AccessLevelWatcher(this);
      this.pending = new AtomicBoolean(false);
      this.order = order;
      this.context = context;
      this.next = next;
      this.indicative = this.order.indicativeContract();
      Contract2 contract = this.indicative;
      if (guard == null) {
         // With an unknown indicative contract, nothing is registered and the watcher can never be
         // woken by market data; unsubscribe makes the same check.
         if (Contract2.isUnknown(contract)) {
            OrderTransmitter.log().warn("Indicative data ec is not known for " + this.order.contract());
            return;
         }

         contract = this.indicative;
      }

      InstrumentState state = contract.marketData().state(KeepAlivePreference.AS_IS);
      // The handle and the access listener are both added to the same state, so unsubscribe must
      // remove both from it.
      state.addHandle(this.handle, 100);
      state.addAccessListener(this.accessListener);
   }

   // true once more than 10 seconds have passed since creation
   private boolean isExpired() {
      StringUtils[] guard = PromoAction.guard();
      long deadline = this.lastTouched + 10000L;
      long now = System.currentTimeMillis();
      int cmp = deadline < now ? -1 : deadline == now ? 0 : 1;
      if (guard == null) {
         // Maps "deadline already passed" to 1 and everything else to 0. Example: created at 0 and
         // checked at 10001 gives -1, then 1, so the result is true; checked at exactly 10000
         // gives 0, so false.
         cmp = cmp < 0 ? 1 : 0;
      }

      return (cmp & 1) != 0;
   }

   private boolean hasIndicativeData() {
      return OrderTransmitter.isEcKnown(this.indicative);
   }

   private void notifyOnce() {
      StringUtils[] guard = PromoAction.guard();
      if (guard == null) {
         // getAndSet checks and marks in one atomic step, so two threads firing at once still run
         // the prechecks only once.
         if (this.pending.getAndSet(true)) {
            return;
         }
      }

      // The prechecks report to listener, not straight to next, so the subscriptions are removed
      // before the caller sees the result.
      OrderTransmitter.runPrechecks(this.owner, this.context, this.listener);
   }

   private void unsubscribe() {
      StringUtils[] guard = PromoAction.guard();
      Contract2 contract = this.indicative;
      if (guard == null) {
         // Mirrors the constructor: an unknown indicative contract was never subscribed, so there
         // is nothing to remove.
         if (Contract2.isUnknown(contract)) {
            return;
         }

         contract = this.indicative;
      }

      InstrumentState state = contract.marketData().state(KeepAlivePreference.AS_IS);
      state.removeHandle(this.handle);
      state.removeAccessListener(this.accessListener);
   }

   static boolean expired(final OrderWatcher watcher) {
      return watcher.isExpired();
   }

   static boolean indicativeKnown(final OrderWatcher watcher) {
      return watcher.hasIndicativeData();
   }

   static void fireOnce(final OrderWatcher watcher) {
      watcher.notifyOnce();
   }

   static void stop(final OrderWatcher watcher) {
      watcher.unsubscribe();
   }

   static PercentLookupImpl callbackOf(final OrderWatcher watcher) {
      return watcher.next;
   }

   OrderWatcher(OrderTransmitter owner, Order order, OrderContext context, PercentLookupImpl next, SeriesEntry entry) {
      this(owner, order, context, next);
   }
}
