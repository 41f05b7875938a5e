/*
 * Acts as the price listener for one contract in a batch; every collector of the batch shares the
 * prices map, the pending set and the completed flag. A valid price is converted with the
 * contract's price converter and stored under its conid, an unavailable price stores nothing, and
 * either way the contract leaves the pending set.
 */
package portfolio.model;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;
import jclient.PriceListener;
import jclient.PriceType;
import jclient.record.TickSnapshot;

import jutils.StringUtils;

/**
 * Collects prices for the pending contracts and notifies the callback
 * once the last pending contract has answered.
 */
final class PriceCollector implements PriceListener {
    final Contract2    contract;
    final HashMap        prices;
    final Set<Contract2> pending;
    final AtomicBoolean completed;
    final PriceCallback  callback;
    final PriceType      priceType;

    PriceCollector(Contract2 contract, HashMap prices,
                   Set<Contract2> pending, AtomicBoolean completed,
                   PriceCallback callback, PriceType priceType) {
        this.contract  = contract;
        this.prices    = prices;
        this.pending   = pending;
        this.completed = completed;
        this.callback  = callback;
        this.priceType = priceType;
    }

    @Override
    public void onPriceReceived(double price, TickSnapshot s) {
        if(StringUtils.isValid(price)) {
            price = contract.getPriceConverter().convert(price);
            prices.put(contract.getConid(), price);
        }

        tryComplete(contract);
    }

    @Override
    public void onPriceUnavailable(boolean checkOnly) {
        tryComplete(contract);
    }

    private void tryComplete(Contract2 contract) {
        // The callback fires at most once: remove succeeds only on this contract's first answer,
        // and compareAndSet lets a single caller through.
        if(pending.remove(contract) && pending.isEmpty() && completed.compareAndSet(false, true)) {
            callback.onPricesCollected(prices, priceType);
        }
    }
}
