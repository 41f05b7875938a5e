/*
 * Watches an order for the end of a pending modify request: a canceled order, or a ticket key
 * sequence above the modifier's. Then it detaches, clears the ticket highlight, untracks the
 * modifier's ticket key as rejected and schedules a NameMatchPredicate built from this observer to
 * run later.
 */
package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;

import norrivio.attribs.blotter.OmsTicketHighlight;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import talrenex.FixMessage;

import jutils.StringUtils;

class PendingModifierHighlightObserver implements Observer {
   final Order order;
   final FixMessage modifier;
   final BlotterQuestion question;
   final BlotterManager manager;

   PendingModifierHighlightObserver(BlotterManager manager, Order order, FixMessage modifier, BlotterQuestion question) {
      this.manager = manager;
      this.order = order;
      this.modifier = modifier;
      this.question = question;
   }

   @Override
   public void update(Observable observable, Object arg) {
      boolean live = BlotterManager.isLiveMode();
      Order o = this.order;
      if (live) {
         if (!o.state().isCanceled()) {
            o = this.order;
            if (live) {
               // With modifier sequence 5, an order still at 5 returns here and keeps its
               // highlight; one at 6 runs the cleanup.
               if (o.ticketKey().sequence() <= this.modifier.ticketKey().sequence()) {
                  return;
               }

               this.order.removeObserver(this);
               o = this.order;
            }
         } else {
            this.order.removeObserver(this);
            o = this.order;
         }
      }

      // In live mode this is reached only after the observer has removed itself from the order.
      o.getTicket().setHighlight(OmsTicketHighlight.NONE);
      BlotterManager.getLogger().debug("cancel pending modifier 1: {}", this.modifier.ticketKey());
      BlotterManager.invokeUntrackRejected(this.manager, this.modifier.ticketKey());
      StringUtils.invokeLater(new NameMatchPredicate(this));
   }
}
