/*
 * Takes a ready order made from a source order and links it to that source. It limits the ready
 * order's size precision to the source's and shows it in the dialog. It may schedule a reload on
 * the blotter executor, then passes the order to the next listener in the chain.
 */
package feature.blotter.crossorder;

import jclient.Order;

import trader.order.OrderReadyListener;
import trader.order.OrderSink;

class CrossOrderSubmitter implements OrderReadyListener {

   final Order order;
   final boolean closeAfter;
   final boolean logSkipped;
   final OrderReadyListener next;
   final CrossOrderLayoutBase dialog;

   CrossOrderSubmitter(CrossOrderLayoutBase dialog, Order order, boolean closeAfter, boolean logSkipped, OrderReadyListener next)
   {
      this.dialog = dialog;
      this.order = order;
      this.closeAfter = closeAfter;
      this.logSkipped = logSkipped;
      this.next = next;
   }

   @Override
   public void onOrderReady(Order o, OrderSink sink)
   {
      order.linkOrder(o);

         // The new order never keeps a finer size precision than the source order
         if (o.getSize().getPrecision() > order.getSize().getPrecision())
         {
            o.setSize(order.getSize());
         }

      dialog.showOrder(o);

         // The reload runs on the blotter executor, not on this thread. It runs only when
         // closeAfter is false and logSkipped is true.
         if (!closeAfter && logSkipped)
         {
            CrossOrderLayoutBase.getBlotterComponent().getExecutor().execute(() -> refreshOrder(o));
         }

         // A null next ends the chain.
         if (next != null)
         {
            next.onOrderReady(o, sink);
         }

   }

   private void refreshOrder(Order o)
   {
      dialog.reloadOrder(o);
   }
}
