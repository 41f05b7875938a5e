package jclient.record;

import jclient.Contract2;

/** A row that picks the contract, and with it the currency, its market data is subscribed for. */
public interface CurrencySelector {

    Contract2 getContract();
}
