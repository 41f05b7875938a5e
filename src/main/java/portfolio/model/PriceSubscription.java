/*
 * Listens to price updates for one contract of a market data request. Every update and every
 * failure becomes a PriceReceivedTask scheduled on the context, so the pending set shared by the
 * request's subscriptions is changed by scheduled tasks, not in this listener.
 */
package portfolio.model;

import java.util.Set;

import jalrotor.models.Callback;

import jclient.Contract2;
import jclient.PriceUpdateListener;
import jclient.record.TickSnapshot;

class PriceSubscription implements PriceUpdateListener {

    final Contract2                          contract;
    final Set<Contract2>                     pending;
    final MarketDataSet                      model;
    final Callback<MarketDataSet> callback;
    final ModelInstance                context;

    PriceSubscription(
            ModelInstance context, Contract2 contract, Set<Contract2> pending,
            MarketDataSet model, Callback<MarketDataSet> callback) {
        this.context  = context;
        this.contract = contract;
        this.pending  = pending;
        this.model    = model;
        this.callback = callback;
    }

    @Override
    public void onPriceUpdate(double price, TickSnapshot s) {
        onPrice(price);
    }

    @Override
    public void onPriceUpdateFailed(boolean checkOnly) {
        // Double.MAX_VALUE marks the failure, so PriceReceivedTask still counts the contract as
        // answered without setting a price.
        onPrice(Double.MAX_VALUE);
    }

    private final void onPrice(double price) {
        context.schedule(new PriceReceivedTask(this, price));
    }
}
