/*
 * Receives the price requested for a hedge contract and places the hedge through the service. It
 * reuses the parent callback's chooser, order, settings, processor and handler, and recomputes the
 * quantity for each placement. A price update places at the pushed price, while an availability
 * signal reads the stored snapshot instead.
 */
package optionmodel.order;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceListener;
import jclient.record.TickSnapshot;

import jutils.StringUtils;

class HedgeRecordListener implements PriceListener {
   
    final HedgePriceCallback parent;
    final Contract2 contract;
    final InstrumentState hedgingRecord;

    HedgeRecordListener( HedgePriceCallback parent, Contract2 contract, InstrumentState hedgingRecord) {
        this.parent = parent;
        this.contract= contract;
        this.hedgingRecord= hedgingRecord;
    }

    @Override
    public void onPriceUpdate(double price, TickSnapshot cached) {

        // The pushed price is used as is, without consulting the snapshot.
        HedgeOrderService.placeHedge(parent.owner, parent.pricer, parent.order, parent.volatilityPolicy, contract, price, parent.owner.hedgeQuantity( parent.order, parent.order, contract), parent.orderProcessor, parent.parentHandler);
    }

    @Override
    public void onPriceAvailable(boolean isRegular) {
        
        TickSnapshot cached= hedgingRecord.snapshot();
        final String token=ContractInfo.token();
        boolean available = cached.hasPrice();
        if ( token != null) {
            if ( !available) {
                // With a token, a fallback price counts as available when the primary price is
                // missing.
                available = cached.hasFallback();
            }
            if ( available) {

                // prefer the primary price when it is valid
                HedgeOrderService.placeHedge(parent.owner, parent.pricer, parent.order, parent.volatilityPolicy, contract, StringUtils.isValid( cached.price()) ? cached.price() : cached.fallbackPrice(), parent.owner.hedgeQuantity( parent.order, parent.order, contract), parent.orderProcessor, parent.parentHandler);
                if (token != null) return;
            }
            // With a token and no usable price, strict settings reject the order as
            // Cant_Hedge_no_price, and non-strict settings place it with Double.MAX_VALUE as
            // price.
            available = parent.volatilityPolicy.isStrict();
        }

        if (available) {

            HedgeOrderService.reject(parent.owner, parent.order, "Cant_Hedge_no_price", "hedgingRecord="+ hedgingRecord);
            if (token != null) return;
        }

        HedgeOrderService.placeHedge(parent.owner, parent.pricer, parent.order, parent.volatilityPolicy, contract, Double.MAX_VALUE, parent.owner.hedgeQuantity( parent.order, parent.order, contract), parent.orderProcessor, parent.parentHandler);
    }
}
