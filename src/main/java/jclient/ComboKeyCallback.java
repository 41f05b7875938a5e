package jclient;

import jalrorio.ConidExchangeComboKey;
import jalrorio.data.secondaryOfferingsKey;

import trader.common.data.DataCallback;

/** Hands the contract found for a combo key, or the lookup's error, to the combo request waiting for it. */
public class ComboKeyCallback implements DataCallback {

    private final secondaryOfferingsKey target;
    private final ConidExchangeComboKey key;

    public ComboKeyCallback( secondaryOfferingsKey target, ConidExchangeComboKey key) {
        this.target = target;
        this.key = key;
    }

    @Override
    public void onContract( Contract2 contract) {
        target.onResolved( key, contract);
    }

    @Override
    public void onError( String message) {
        target.onError( message);
    }
}
