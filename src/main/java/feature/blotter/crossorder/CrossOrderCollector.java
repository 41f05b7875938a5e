/*
 * Receives the ready cross order for one source order of a batch and records the pair in the
 * batch's results.
 */
package feature.blotter.crossorder;

import jclient.Order;

import trader.order.OrderReadyListener;
import trader.order.OrderSink;

class CrossOrderCollector implements OrderReadyListener {

   final Order              order;
   final CrossOrderBatch parent;

   CrossOrderCollector(CrossOrderBatch batch, Order sourceOrder)
   {
      parent = batch;
      order = sourceOrder;
   }

   @Override
   public void onOrderReady(Order crossOrder, OrderSink sink)
   {
      // Each callback adds one pair, so a second callback for the same source order adds a second
      // pair.
      CrossOrderBatch.getResults(parent).add(new feature.crossorder.OrderPair(order, crossOrder));

         // Hand the pairs over once every order of the batch has its counterpart
         if (CrossOrderBatch.getResults(parent).size() == CrossOrderBatch.getOrders(parent).size())
         {
            // The check is for equality, so the handler runs once, on the add that reaches the
            // order count. Any later add makes the size larger and does not call the handler
            // again.
            CrossOrderBatch.getHandler(parent).onResults(CrossOrderBatch.getResults(parent));
         }
   }
}
