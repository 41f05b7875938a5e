package jclient;

import norrivio.algo.AlgoExchanges;

/**
 * Is told the exchanges an algo may route to once the server answered an exchange lookup.
 */
@FunctionalInterface
public interface ExchangeListener {

    void onExchanges( AlgoExchanges exchanges);
}
