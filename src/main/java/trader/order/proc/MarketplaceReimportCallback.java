package trader.order.proc;

import java.util.function.Consumer;

import jclient.Order;

import norrivio.algo.AlgoAttributeMap;

/**
 * Takes the algo attributes asked again for a spread-check combo and goes on with the order's
 * checks.
 */
class MarketplaceReimportCallback implements Consumer<AlgoAttributeMap> {
   private final OrderTransmitter owner;
   private final Order order;
   private final OrderContext context;
   private final ResultCallback callback;

   MarketplaceReimportCallback(OrderTransmitter owner, Order order, OrderContext context, ResultCallback callback) {
      this.owner = owner;
      this.order = order;
      this.context = context;
      this.callback = callback;
   }

   @Override
   public void accept(AlgoAttributeMap attributes) {
      OrderTransmitter.processReimported(owner, order, context, callback);
   }
}
