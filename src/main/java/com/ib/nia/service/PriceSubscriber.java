package com.ib.nia.service;

import com.ib.jolt.ref.price.PriceNotifierIf;

import java.util.Collection;

/**
 * Takes the prices of contracts from the reference data store; its notifiers name the contracts
 * whose prices it wants.
 */
public interface PriceSubscriber {

    /** The requests for prices of this subscriber. */
    Collection<PriceNotifierIf> getPriceNotifiers();
}
