/*
 * Carries out a ModelTransfer: it applies or submits the base transfer, publishes primary and
 * secondary orders as events, transmits checked orders, and deletes the model when the transfer
 * asks for it. processModel starts with the base transfer and passes its outcome to a
 * BaseTransferCallback. The other steps are reached through the static run and transmitList
 * methods. All logging goes through logInfo, which adds the class-name prefix.
 */
package feature.partitions;

import java.util.List;

import jalrotor.models.Callback;

import jclient.ClientContext;
import jclient.OrderChecker;
import jclient.Order;

import jutils.StringUtils;

public class InvestmentOrdersTransmitUtil {
   private static final ClientContext getClient() {
      return ClientContext.getInstance();
   }

   public static void processModel(ModelTransfer transfer) {
      processBaseTransfer(transfer, new BaseTransferCallback(transfer));
   }

   /**
    * A null base transfer counts as cancelled or empty and reports true. A base transfer whose
    * core is "Core" is applied directly on the client and reports true at once. Any other is
    * submitted through model events; false is reported here only if submitTransfer returns false,
    * and otherwise the outcome is left to TransferResultCallback.
    */
   private static void processBaseTransfer(ModelTransfer transfer, Callback<Boolean> callback) {
      int[] guard = Model2.getGuard();
      if (guard == null) {
         if (transfer.getBaseTransfer() != null) {
            boolean result = transfer.getBaseTransfer().getCore().equals("Core");
            submit: {
               if (guard == null) {
                  if (result) {
                     getClient().applyBaseTransfer(transfer.getBaseTransfer());
                     callback.execute(true);
                     if (guard == null) {
                        break submit;
                     }
                  }
                  result = getClient().getEventBus().getModelEvents().submitTransfer(transfer.getBaseTransfer(), new TransferResultCallback(callback));
               }
               if (!result) {
                  callback.execute(false);
               }
            }
            // Logged after the callback has already run on the Core path.
            logInfo("base transfer %s ", transfer.getBaseTransfer());
            if (guard == null) {
               return;
            }
         }
         logInfo("NULL baseTransfer implies Canceled Or Empty");
      }
      callback.execute(true);
   }

   private static void submitPrimaryOrders(ModelTransfer transfer) {
      List orders = transfer.getPrimaryOrders();
      // Nothing is published for an empty list; a null list would fail on isEmpty.
      if (!orders.isEmpty()) {
         getClient().getEventQueue().publish(new CashTransferLogger(orders));
      }
   }

   private static void submitSecondaryOrders(ModelTransfer transfer) {
      List orders = transfer.getSecondaryOrders();
      if (!orders.isEmpty()) {
         getClient().getEventQueue().publish(new SubmitSecondaryTask(orders));
      }
   }

   private static final void transmitOrders(List<Order> orders) {
      // Orders rejected by the OrderChecker are skipped without logging. Each accepted order
      // reserves the next id from a counter that starts at 0. For example, rejected, accepted,
      // accepted reserves ids 0 and 1 before sending the second and third orders.
      int[] guard = Model2.getGuard();
      logInfo(" Number of orders to submit " + orders.size());
      OrderChecker checker = ClientContext.getInstance().getOrderChecker();
      int[] flow = guard;
      int nextId = 0;
      ClientContext client = ClientContext.getInstance();
      for (Order order : orders) {
         boolean accepted = checker.check(order);
         if (flow == null) {
            if (accepted) {
               client.getEventQueue().reserveId(nextId++);
               logInfo(" Transmitting order %s", order);
               transmitOrder(order);
            }
         } else {
            logInfo(" Transmitting order %s", order);
            transmitOrder(order);
         }
         if (flow != null) {
            break;
         }
      }
   }

   private static final void transmitOrder(Order order) {
      // The order's id is cleared before it is sent.
      order.setId((Integer) null);
      ClientContext.getInstance().getOrderSender().sendWithOptions(order, false, false, true);
   }

   private static final void deleteModel(ModelTransfer transfer) {
      if (Model2.getGuard() == null) {
         if (!transfer.isDeleteModel()) {
            return;
         }
         logInfo("Model to be deleted:" + transfer.isDeleteModel());
      }
      ModelStore.getInstance().delete(transfer.getModel(), null);
   }

   /**
    * The message passes through String.format, so a literal percent sign in format would be read
    * as a conversion.
    */
   private static final void logInfo(String format, Object... args) {
      StringUtils.logInfo("InvestmentOrdersTransmitUtil: " + String.format(format, args));
   }

   static void runPrimary(ModelTransfer transfer) {
      submitPrimaryOrders(transfer);
   }

   static void runSecondary(ModelTransfer transfer) {
      submitSecondaryOrders(transfer);
   }

   static void runDelete(ModelTransfer transfer) {
      deleteModel(transfer);
   }

   static void logFormatted(String format, Object[] args) {
      logInfo(format, args);
   }

   static ClientContext getClientInstance() {
      return getClient();
   }

   static void transmitList(List orders) {
      transmitOrders(orders);
   }
}
