package trader.order.proc;

import jclient.record.RecordHandle;

/**
 * Keeps the market state of an order's contract subscribed while its prechecks run in server
 * mode; the release callback unsubscribes it when the checks end.
 */
class PositionEntry implements RecordHandle {
   private final OrderTransmitter owner;

   PositionEntry(OrderTransmitter owner) {
      this.owner = owner;
   }

   /** The state may be served from data kept alive: the checks only read it. */
   @Override
   public boolean keepAliveAllowed() {
      return true;
   }

   OrderTransmitter owner() {
      return owner;
   }
}
