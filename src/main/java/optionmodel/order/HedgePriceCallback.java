/*
 * Once the hedge contract record is ready, it either asks the contract's instrument state for a
 * price and hands placement to a HedgeRecordListener, or places the hedge at once with
 * Double.MAX_VALUE as price. The quantity comes from owner.hedgeQuantity, and the chooser,
 * settings, processor and parent handler pass through unchanged. A failed lookup rejects the order
 * with the hedge conid and debug text.
 */
package optionmodel.order;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Order;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;

import syvivio.OrderType;

import trader.common.data.DataCallback;
import trader.order.OrderOptions;
import trader.order.proc.OrderProcessor;

/** Requests a price for the hedge contract, then places the hedge. */
class HedgePriceCallback implements DataCallback {

    final HedgeOrderService owner;
    final OrderType contractState;
    final Order order;
    final PriceChooser pricer;
    final HedgeSettings volatilityPolicy;
    final OrderProcessor orderProcessor;
    final OrderOptions parentHandler;

    HedgePriceCallback(HedgeOrderService owner, OrderType contractState, Order order,  PriceChooser pricer, HedgeSettings volatilityPolicy,  OrderProcessor orderProcessor, OrderOptions parentHandler) {

        this.owner = owner;
        this.contractState = contractState;
        this.order = order;
        this.pricer = pricer;
        this.volatilityPolicy = volatilityPolicy;
        this.orderProcessor = orderProcessor;
        this.parentHandler = parentHandler;
    }
    
   @Override
    public void onRecordReady( Contract2 contract) {

       String token=ContractInfo.token();

        HedgeSettings volPolicy= volatilityPolicy;


        // A price is requested only with a token, when the contract state applies to the order and
        // its instrument is not excluded; every other case falls through to the unpriced
        // placement.
        if (token != null  && contractState.applies(order)) {

          if ( !order.spec().instrument().isExcluded()) {

              PriceType priceUsage=pricer.choose( order, contract, order.attributes());
              // Strict settings give a factor of 1 and so a timeout of 6000; non-strict settings
              // give 0 and a timeout of 1000.
              int timeoutFactor = volPolicy.isStrict() ? 1 : 0;
              int  timeout = timeoutFactor;
              if ( token != null) {
                timeout= (timeoutFactor==0) ? 1000 : 6000;
              }


            InstrumentState reuseRecord= contract.instrumentState();
            // The listener receives this callback, the contract and the same instrument state, so
            // it can read that state's snapshot later.
            reuseRecord.requestPrice( priceUsage, Record.PriceUsage.PRICE_ORDER, timeout, new HedgeRecordListener(this, contract,reuseRecord));
              if ( token != null) return;
        }  }

        // no price requested: place the hedge without a price limit
        double price= Double.MAX_VALUE;

        HedgeOrderService.placeHedge(owner, pricer, order, volPolicy, contract, price, owner.hedgeQuantity(order, order, contract), orderProcessor, parentHandler);
    }

    @Override
    public void onHedgeFailed(String debugInfo) {
        HedgeOrderService.reject( owner, order, "Cant_Hedge_no_contract", "hedgeConid="+ order.attributes().hedgeConid()+" debug="+debugInfo);
    }
}
