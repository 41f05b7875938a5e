/*
 * Waits for an order's contract record and passes the price chooser, hedge settings, processor and
 * parent handler on to the service's hedge start. The failure and done callbacks do nothing, so
 * only a ready record leads to a start or a rejection.
 */
package optionmodel.order;

import jclient.Contract2;
import jclient.Order;

import trader.order.OrderOptions;
import trader.order.proc.OrderProcessor;

/** Starts the hedge once the contract is resolved, or rejects it when the hedge contract is missing. */
class HedgeContractWatcher implements CompletionCallback {
   
    final HedgeOrderService owner;
    final Order order;
    final PriceChooser pricer;
    final HedgeSettings volatilityPolicy;
    final OrderProcessor orderProcessor;
    final OrderOptions parentHandler;

    HedgeContractWatcher( HedgeOrderService owner, Order order,  PriceChooser pricer, HedgeSettings volatilityPolicy, OrderProcessor orderProcessor, OrderOptions parentHandler) {

        this.owner = owner;
        this.order = order;
        this.pricer = pricer;
        this.volatilityPolicy = volatilityPolicy;
        this.orderProcessor = orderProcessor;
        this.parentHandler = parentHandler;
    }

    @Override
    public void onRecordReady(Contract2 contract) {

        String token=ContractInfo.token();
        
        // Without a token the order is rejected even when its attributes name a hedge contract.
        if (token != null && HedgeOrderService.hasHedgeContract( owner, order.attributes())) {

            HedgeOrderService.startHedge(owner, pricer, order, volatilityPolicy, orderProcessor, parentHandler);
            if (token != null) return;
        }

        // The debug text is always "conid is not set", including the case where only the token was
        // missing.
        HedgeOrderService.reject( owner, order, "Cant_Hedge_no_contract", "conid is not set");
    }

    @Override
    public void onHedgeFailed( String debugInfo) {
    }

    @Override
    public void onDone() {
    }
}
