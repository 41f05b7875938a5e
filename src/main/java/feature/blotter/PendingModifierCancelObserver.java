/*
 * Watches an order while a modify request is pending. Once the order is canceled or its ticket key
 * sequence has passed the modifier's, the observer detaches and untracks the modifier's ticket key
 * as rejected. It then drops its question key from the manager's pending list for the order.
 */
package feature.blotter;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import talrenex.FixMessage;

import jfix.FixOrderState;
import jfix.TicketKey;

class PendingModifierCancelObserver implements Observer {
   final Order order;
   final FixMessage modifier;
   final BlotterQuestionKey pendingOrders;
   final BlotterManager manager;

   PendingModifierCancelObserver(BlotterManager manager, Order order, FixMessage modifier, BlotterQuestionKey pendingOrders) {
      this.manager = manager;
      this.order = order;
      this.modifier = modifier;
      this.pendingOrders = pendingOrders;
   }

   @Override
   public void update(Observable observable, Object arg) {
      boolean live = BlotterManager.isLiveMode();
      Object value = this.order.state();
      check: {
         if (live) {
            if (!((FixOrderState) value).isCanceled()) {
               value = this.order.ticketKey();
               if (!live) {
                  break check;
               }

               // A sequence at or below the modifier's means the order has not moved past it yet:
               // with modifier sequence 5, an order at 5 keeps waiting and one at 6 triggers the
               // cleanup.
               if (((TicketKey) value).sequence() <= this.modifier.ticketKey().sequence()) {
                  return;
               }
            }

            this.order.removeObserver(this);
            BlotterManager.getLogger().debug("cancel pending modifier 1: " + this.modifier.ticketKey());
            BlotterManager.invokeUntrackRejected(this.manager, this.modifier.ticketKey());
            value = BlotterManager.getPendingQuestions(this.manager).get(this.order.orderId());
         }
      }

      List list = (List) value;
      List pending = list;
      if (live) {
         // An order with no pending-question list has nothing left to remove.
         if (pending == null) {
            return;
         }

         pending = list;
      }

      pending.remove(this.pendingOrders);
   }
}
