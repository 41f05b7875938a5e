/*
 * Receives the cross reference string for a pair of orders and writes it into both orders'
 * attributes. It then stores each order in its own client's order store and, if autoSend is set,
 * prepares and queues both for transmission. Finally it informs the completion handler. Which
 * order gets the primary reference depends on whether the first order already has one.
 */
package feature.blotter.crossorder;

import jclient.StringCallback;
import jclient.Order;

import trader.order.proc.OrderTransmitter;

final class OrderSubmitCallback implements StringCallback {

    private final Order firstOrder;
    private final Order secondOrder;
    private final boolean autoSend;
    private final ToggleFlagActionListener completionHandler;

    OrderSubmitCallback( Order primary, Order secondary, boolean autoSend, ToggleFlagActionListener completionHandler )
    {
      this.firstOrder = primary;
      this.secondOrder = secondary;
      this.autoSend = autoSend;
      this.completionHandler = completionHandler;
    }

    @Override
    public void onResult( String xref )
    {
         // On the first call both references are unset, so the first order takes xref as primary
         // and the second as secondary. If the first order already has a primary reference, the
         // roles swap and xref goes to the other side of each order.
         if (firstOrder.getAttributes().getPrimaryRef() == null)
         {
            firstOrder.getAttributes().setPrimaryRef(xref);
            secondOrder.getAttributes().setSecondaryRef(xref);
         }
         else
         {
            secondOrder.getAttributes().setPrimaryRef(xref);
            firstOrder.getAttributes().setSecondaryRef(xref);
         }

      // Both orders are stored whatever the value of autoSend.
      DataSource.getPrimaryOrderClient().getOrderStore().store(firstOrder, firstOrder.getOrderKey());
      DataSource.getSecondaryOrderClient().getOrderStore().store(secondOrder, secondOrder.getOrderKey());

         if (autoSend)
         {
            OrderTransmitter.prepare(firstOrder);
            OrderTransmitter.prepare(secondOrder);
            // Both orders are prepared and added to the transmit queue.
            DataSource.getTransmitClient().getTransmitQueue().add(firstOrder);
            DataSource.getTransmitClient().getTransmitQueue().add(secondOrder);
         }

      // Only the first order is passed, after storing and any queueing.
      completionHandler.onOrderSubmitted(firstOrder);
   }
}
