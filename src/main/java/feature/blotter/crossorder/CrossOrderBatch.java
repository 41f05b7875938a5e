/*
 * Sends a list of orders through a CrossOrderView. Each send gets a CrossOrderCollector, which
 * adds the resulting pair to the shared results list. When the results reach the order count, the
 * collector passes them to the handler. A send failure goes to the handler's onError instead.
 */
package feature.blotter.crossorder;

import java.util.LinkedList;
import java.util.List;

import jclient.Order;

final class CrossOrderBatch {

   /**
    * Stored as given, not copied; its size decides when the batch is complete.
    */
   private final List<Order> orders;
   private final CrossOrderView view;

   private final NameMatchPredicate handler;

   /**
    * Filled by the collectors and then passed whole to the handler.
    */
   private final List<feature.crossorder.OrderPair> results = new LinkedList<>();

   CrossOrderBatch(List<Order> orders, CrossOrderView view, NameMatchPredicate handler)
   {
      this.orders = orders;
      this.view = view;
      this.handler = handler;
   }

   void sendOrders()
   {
      try
      {
         for (final Order o : orders)
         {
            view.sendOrder(o, new CrossOrderCollector(this, o));
         }
      }
      catch (CrossOrderException crossOrderException)
      {
         // A CrossOrderException thrown by one send ends the loop. Later orders are not sent, and pairs already
         // gathered remain in results.
         handler.onError(crossOrderException.getMessage());
      }
   }

   /**
    * Static accessors through which CrossOrderCollector reads the private fields.
    */
   static List<feature.crossorder.OrderPair> getResults(CrossOrderBatch batch)
   {
      return batch.results;
   }

   static List<Order> getOrders(CrossOrderBatch batch)
   {
      return batch.orders;
   }

   static NameMatchPredicate getHandler(CrossOrderBatch batch)
   {
      return batch.handler;
   }
}
