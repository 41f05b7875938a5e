/*
 * Order callback for one hedge leg. On any order it reports the leg as hedged to the result
 * callback held by the owning HedgeBasketSubmitter, without inspecting the order.
 */
package feature.hedgesvc;

import jclient.Order;

import trader.order.OrderOptions;
import trader.order.OrderSink;

class HedgeOrderListener implements OrderOptions {
    final HedgeBasketSubmitter owner;
    final HedgeLeg request;

    HedgeOrderListener(HedgeBasketSubmitter owner1, HedgeLeg request1) {
        owner = owner1;
        request = request1;
    }

    @Override
    public void onOrder(Order order, OrderSink orderSink) {
        HedgeBasketSubmitter.callbackOf(owner).onHedged(request);
    }

}
