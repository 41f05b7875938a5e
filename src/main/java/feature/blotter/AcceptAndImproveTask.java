/*
 * Carries out the accept of an incoming ticket's order as a task. It snapshots the order before
 * changing it, records the order in the ticket history, marks it accepted and locked with a
 * trailing key, and sets its accept state. It then checks the pre-accept snapshot and the
 * working-order count to decide whether an accept instruction may be sent. If so, the instruction
 * is looked up in the blotter accept settings from the quantity and price change between a fresh
 * snapshot and the earlier one. The run ends by telling the manager's order callback that the
 * order was edited.
 */
package feature.blotter;

import feature.blotter.confirm.ConfirmTicket;
import feature.blotter.confirm.IncomingTicketAcceptSettings$Context;
import feature.blotter.confirm.IncomingTicketAcceptSettings$PriceChange;
import feature.blotter.confirm.IncomingTicketAcceptSettings$QuantityChange;

import norrivio.attribs.blotter.AcceptActionHandling;

import jclient.Order;

import jfix.FixOrderState;
import jfix.TicketKey;
import jfix.TrailingKey;

import jutils.StringUtils;

class AcceptAndImproveTask implements Runnable {
   final ConfirmTicket question;
   /**
    * Selects the ACCEPT_AND_IMPROVE settings context when true and the plain ACCEPT context when
    * false.
    */
   final boolean improve;
   final CtciLoginThread context;

   AcceptAndImproveTask(CtciLoginThread context, ConfirmTicket question, boolean improve) {
      this.context = context;
      this.question = question;
      this.improve = improve;
   }

   @Override
   public void run() {
      boolean simulated = BlotterManager.isSimulated();
      // Taken before any flag on the order changes, so both the eligibility check and the later
      // quantity and price comparison see the order as it was before the accept.
      OrderSnapshot previous = new OrderSnapshot(this.context.order);
      TrailingKey key = this.context.order.attributes().trailingKey();
      if (!simulated) {
         if (key == null) {
            // A fresh trailing key is made only when the order has none; it is stored on the order
            // further down, together with the accepted and locked flags.
            key = new TrailingKey();
         }

         BlotterManager.getClientAppStatic().ticketService().history()
            .record(BlotterManager.getClientAppStatic().session().userId(), this.context.source, this.context.order);
      }

      CtciLoginThread context = this.context;
      if (!simulated) {
         // The pending order and tab are set in the manager only when the accept settings are not
         // automatic.
         if (!context.settings.isAutomatic()) {
            BlotterManager.invokeSetPendingOrderAndTab(this.context.manager, this.context.order, this.question);
         }

         this.context.order.attributes().setTrailingKey(key);
         this.context.order.setAccepted(true);
         this.context.order.setLocked(true);
         context = this.context;
      }

      context.order.attributes().setAcceptState(1);
      BlotterManager$AllowAcceptAndImproveInstructionResult result = this.checkAcceptAndImprove(this.context.order, previous);
      BlotterManager$AllowAcceptAndImproveInstructionResult actual = result;
      BlotterManager$AllowAcceptAndImproveInstructionResult expected = BlotterManager$AllowAcceptAndImproveInstructionResult.ALLOW;
      if (!simulated) {
         if (actual != expected) {
            actual = result;
            expected = BlotterManager$AllowAcceptAndImproveInstructionResult.FEATURE_DISABLED;
            if (!simulated) {
               if (actual != expected) {
                  // A FEATURE_DISABLED result is skipped without logging; any other refusal is
                  // logged with its reason and the order's state before and after the accept. Both
                  // kinds of refusal then fall through to marking the accept action HANDLED.
                  BlotterManager.getLogger()
                     .info(
                        String.format(
                           "BlotterManage.modify - not sending AcceptAndImproveInstruction: ticketId=%s, reason=%s, prev state=%s, new state=%s",
                           TicketKey.format(this.context.order.ticketKey()),
                           result,
                           OrderSnapshot.stateOf(previous),
                           this.context.order.state()
                        )
                     );
               }

               actual = result;
               expected = BlotterManager$AllowAcceptAndImproveInstructionResult.ALLOW;
            }
         } else {
            actual = result;
            expected = BlotterManager$AllowAcceptAndImproveInstructionResult.ALLOW;
         }
      }

      if (actual == expected) {
         OrderSnapshot current = new OrderSnapshot(this.context.order);
         IncomingTicketAcceptSettings$QuantityChange quantityChange = OrderSnapshot.quantityChange(current, previous);
         IncomingTicketAcceptSettings$PriceChange priceChange = current.priceChange(previous);
         String instruction = BlotterManager.getClientAppStatic().settings().blotter().incomingTicketAccept()
            .forContext(this.improve ? IncomingTicketAcceptSettings$Context.ACCEPT_AND_IMPROVE
               : IncomingTicketAcceptSettings$Context.ACCEPT).instructionFor(quantityChange, priceChange);
         handling: {
            if (!simulated) {
               // With no instruction text the order is marked HANDLED and no instruction is
               // stored; with text the instruction is stored and the handling is left as it was.
               if (!StringUtils.hasText(instruction)) {
                  this.context.order.attributes().setAcceptActionHandling(AcceptActionHandling.HANDLED);
                  break handling;
               }

               this.context.order.attributes().setAcceptInstruction(instruction);
            }

            if (simulated) {
               this.context.order.attributes().setAcceptActionHandling(AcceptActionHandling.HANDLED);
            }
         }

         if (simulated) {
            this.context.order.attributes().setAcceptActionHandling(AcceptActionHandling.HANDLED);
         }
      } else {
         // Any refusal marks the accept action HANDLED without looking up an instruction.
         this.context.order.attributes().setAcceptActionHandling(AcceptActionHandling.HANDLED);
      }

      BlotterManager.invokeOrderCallbackOf(this.context.manager).onOrderEdited(this.context.order, this.context.source);
   }

   /**
    * Returns TICKET_NEVER_ACCEPTED when the snapshot was still PENDING_NEW, else NO_WORKING_ORDERS
    * when the order has zero or fewer working orders, else ALLOW. For example, a snapshot in
    * another state with a working-order count of 0 gives NO_WORKING_ORDERS, which is logged and
    * marks the order handled.
    */
   private BlotterManager$AllowAcceptAndImproveInstructionResult checkAcceptAndImprove(Order order, OrderSnapshot snapshot) {
      if (OrderSnapshot.stateOf(snapshot) == FixOrderState.PENDING_NEW) {
         return BlotterManager$AllowAcceptAndImproveInstructionResult.TICKET_NEVER_ACCEPTED;
      } else {
         return order.workingOrderCount() <= 0
            ? BlotterManager$AllowAcceptAndImproveInstructionResult.NO_WORKING_ORDERS
            : BlotterManager$AllowAcceptAndImproveInstructionResult.ALLOW;
      }
   }
}
