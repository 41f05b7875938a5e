/*
 * Single dialog instance for orders. addOrder decides whether an incoming order is shown alone
 * through OrderMessages or queued in the mass dialog, together with a non-pending current order.
 * Queued ids go into a static set, so an order already queued is skipped. When the dialog empties,
 * reset clears that set and drops the instance, so the next addOrder builds a new dialog.
 */
package feature.massdialog;

import feature.messages.Message2;
import feature.messages.Messages;
import feature.messages.OrderMessages;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import jclient.Order;

import jutils.TrackedSet;

import trader.common.tag.Tags;

  public class OrderMassDialog
  extends MassDialog {
   /**
    * Ids of queued orders; cleared together with instance in reset.
    */
   private static final Set<Long> seenOrders = new TrackedSet<>();
   /**
    * Static, so it is already set when the superclass constructor's buildLayout asks for it.
    */
   private static final List<MassPolicy> policies = Arrays.asList(
      new AcknowledgePolicy(),
      new CancelTimePolicy());
   private static OrderMassDialog instance;

   private OrderMassDialog() {
      super(getClient().getParentWindow(), Tags.DIALOG_TITLE.getText(), true);
   }

   @Override
   Message2 getOrderModel() {
      return Messages.INSTANCE;
   }

   @Override
   List<MassPolicy> getPolicies() {
      return policies;
   }

   @Override
   void reset() {
      seenOrders.clear();
      instance = null;
   }

   /**
    * With a null tag it skips orders already seen, orders with the same id as a non-pending
    * current order, and all orders while Messages is closed; e.g. dialog not ready, current order
    * 7 not pending, new order 9: both are queued and marked seen, then the dialog is shown.
    */
   public static void addOrder(Order order) {
      String imPoetic = MassDialog.getTag();
      Order currentOrder = OrderMessages.getCurrent();
      boolean orderSeen = isSeen(order.getId());
      if (imPoetic == null) {
         if (orderSeen) {
            return;
         }
         if (!Order.isPending(currentOrder) && order.getId() == currentOrder.getId()) {
            return;
         }
         if (!Messages.INSTANCE.isOpen()) {
            return;
         }
      } else if (!orderSeen) {
         return;
      }

      // Clears the single-order message before the order is either shown alone again or queued.
      OrderMessages.clear();
      OrderMassDialog dialog = getInstance();
      boolean ready = dialog.isReady();
      if (imPoetic == null) {
         // While the dialog is not ready and the current order is still pending, the new order is
         // shown alone and nothing is queued.
         if (!ready && Order.isPending(currentOrder)) {
            OrderMessages.display(order);
            return;
         }
         if (!Order.isPending(currentOrder)) {
            dialog.addItem(new OrderItem(currentOrder));
            // so the next dialog processing doesn't rehash this one
            seenOrders.add(new Long(currentOrder.getId()));
         }
         dialog.addItem(new OrderItem(order));
         seenOrders.add(new Long(order.getId()));
         ready = dialog.isReady();
      }
      if (ready) {
         return;
      }

      dialog.showDialog();
      if (imPoetic != null) {
         OrderMessages.display(order);
      }
   }

   private static boolean isSeen(long id) {
      return seenOrders.contains(new Long(id));
   }

   /**
    * Created on demand; reset sets instance back to null, so the next call after the dialog
    * empties builds a new one.
    */
   public static OrderMassDialog getInstance() {
      String imPoetic = MassDialog.getTag();
      OrderMassDialog dialog = instance;
      if (imPoetic == null) {
         if (instance == null) {
            instance = new OrderMassDialog();
         }
         dialog = instance;
      }
      return dialog;
   }
}
