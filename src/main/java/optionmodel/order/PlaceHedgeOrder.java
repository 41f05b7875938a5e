/*
 * Final order-ready step of a hedge: it hands the order on when a real next handler exists,
 * otherwise it submits the order through the service controller's order list.
 */
package optionmodel.order;

import jclient.Order;

import trader.order.OrderOptions;
import trader.order.OrderRequest;

/** Passes the hedge order to the next handler, or submits it when there is none. */
class PlaceHedgeOrder implements OrderOptions {

    final HedgeOrderContext owner;

    PlaceHedgeOrder(HedgeOrderContext owner) {
        this.owner = owner;
    }

    @Override
    public void onOrderReady(Order order, OrderRequest underlying) {

     String token=ContractInfo.token();

        HedgeOrderContext context = owner;

        // With a token, a null or NONE handler marks the order handled before submission; without
        // a token the order is submitted unmarked.
        if ( token != null) {
            if ( context.nextHandler != null){
                if (context.nextHandler !=OrderOptions.NONE) {
                    owner.nextHandler.onOrderReady( order, underlying);
                    if ( token != null) return;
                }

                order.setHandled( true);
            } else {
                order.setHandled( true);
            }
        }

        HedgeOrderService.controller(owner.service).orders().submit( order, false, false, false);
    }
}
