/*
 * Watches an order after a submit question was shown for it. Each update first decides whether the
 * order is acknowledged: a TRANSFER question once the order's transfer is no longer pending, any
 * other question once the manager no longer requires confirmation for the order. An order that is
 * neither acknowledged nor canceled is left alone. Otherwise the question is answered CANCELED
 * once and the observer detaches, except for an acknowledged, uncanceled order not meant for full
 * processing. The ack processor then fully processes the order when that was decided.
 */
package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;
import feature.blotter.confirm.BlotterQuestion.TYPE;
import feature.destination.DestinationType;

import norrivio.attribs.blotter.OrderRoutedEntityType;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import veldaren.question.Question$Answer;

class SubmitQuestionObserver implements Observer {
   /**
    * Set after the first CANCELED answer so later updates do not answer the question again.
    */
   private boolean canceled;
   final BlotterQuestion question;
   final Order order;
   final BlotterManager manager;

   SubmitQuestionObserver(BlotterManager manager, BlotterQuestion question, Order order) {
      this.manager = manager;
      this.question = question;
      this.order = order;
      this.canceled = false;
   }

   @Override
   public void update(Observable observable, Object arg) {
      boolean live = BlotterManager.isLiveMode();
      DestinationType type = DestinationType.NONE;
      SubmitQuestionObserver observer = this;
      boolean acked;
      boolean processAckFully;
      ackCheck: {
         if (live) {
            if (observer.question.getType() == BlotterQuestion.TYPE.TRANSFER) {
               boolean transferAcked = this.order.isTransferPending();
               if (live) {
                  transferAcked = !transferAcked;
               }

               // For transfers, full processing follows the acknowledgement alone and the logged
               // routed type stays NONE.
               acked = transferAcked;
               processAckFully = acked;
               if (live) {
                  break ackCheck;
               }
            }

            observer = this;
         }

         boolean confirmed = observer.manager.requiresConfirmation(this.order);
         if (live) {
            confirmed = !confirmed;
         }

         acked = confirmed;
         DestinationType routedType = OrderRoutedEntityType.toDestinationType(this.order.attributes().routedEntityType());
         boolean userRouted;
         routeCheck: {
            if (live) {
               type = routedType;
               if (!acked) {
                  userRouted = false;
                  break routeCheck;
               }

               routedType = type;
            }

            // A non-transfer order is processed fully only when it is acknowledged and its routed
            // entity maps to the USER destination type.
            if (routedType == DestinationType.USER) {
               userRouted = true;
            } else {
               userRouted = false;
            }
         }

         processAckFully = userRouted;
      }

      BlotterManager.getLogger()
         .trace(
               String.format(
                  "showSubmitQuestion-observer: orderID=%s acked=%s processAckFully=%s isCanceled=%s routedEntityType=%s",
                  this.order.orderId(),
                  acked,
                  processAckFully,
                  this.order.state().isCanceled(),
                  type
               )
         );
      boolean finished = acked;
      boolean handled;
      observerRemoval: {
         Order order;
         stateCheck: {
            if (live) {
               if (!finished) {
                  finished = this.order.state().isCanceled();
                  if (!live) {
                     break stateCheck;
                  }

                  // Neither acknowledged nor canceled: keep observing and change nothing.
                  if (!finished) {
                     return;
                  }
               }

               order = this.order;
               if (!live) {
                  order.removeObserver(this);
                  handled = this.canceled;
                  break observerRemoval;
               }

               finished = order.state().isCanceled();
            }
         }

         if (!finished) {
            handled = processAckFully;
            if (live) {
               // An acknowledged order that is not to be processed fully keeps this observer
               // attached, though its question is still answered below.
               if (handled) {
                  order = this.order;
                  order.removeObserver(this);
               }

               handled = this.canceled;
            }
         } else {
            order = this.order;
            order.removeObserver(this);
            handled = this.canceled;
         }
      }

      if (live) {
         if (!handled) {
            this.question.answer(Question$Answer.CANCELED, null);
            this.canceled = true;
         }

         handled = processAckFully;
      }

      if (handled) {
         // Example: a non-transfer order that no longer needs confirmation and is routed to USER
         // detaches the observer, answers the question CANCELED and is processed fully here.
         BlotterManager.getClientAppStatic().ackProcessor().processFully(this.order);
      }
   }
}
