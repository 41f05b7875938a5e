/*
 * Handles secdef replies for a basket line. The owner, console and basket are fixed at
 * construction and reused on every process call, while the contract comes from the reply's first
 * entry. Empty batches and errors lead to no call.
 */
package pelbetec.privatehk.simulator;

import java.util.Iterator;

import tordenex.BasketHandler;

import jclient.SecdefProcessor;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import twslaunch.jutils.secondaryOfferingsKey;

/**
 * Turns a secdef response into a call to BasketLineResolver.app for its owner, console and
 * basket.
 */
class RfqOrderListener implements SecdefProcessor {
    final secondaryOfferingsKey console;
    final BasketHandler basket;
    final BasketLineResolver owner;

    RfqOrderListener(BasketLineResolver owner, secondaryOfferingsKey key, BasketHandler basket) {
        this.owner = owner;
        this.console = key;
        this.basket = basket;
    }

    @Override
    public void onError(String error) { }

    @Override
    public void process(SecdefResponse secdefResponse) {
        final OrderBatch orderBatch = secdefResponse.getEntries();
        if (orderBatch.isEmpty()) return;
        // Only the first entry of the response is used
        Iterator<?> iterator = orderBatch.iterator();
        if (!iterator.hasNext()) return;
        // The entry is cast to DerivativeCacheEntry and used as the key into the contracts map
        // from BasketLineResolver.contractId().
        DerivativeCacheEntry entry = (DerivativeCacheEntry) iterator.next();
        BasketLineResolver.app(this.owner, this.console, BasketLineResolver.contractId().contracts().get(entry), basket);
    }
}
