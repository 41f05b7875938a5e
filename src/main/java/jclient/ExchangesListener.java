package jclient;

import norrivio.algo.AlgoExchanges;

/** Told when the exchanges an algo may route to have changed. */
public interface ExchangesListener {

    void onExchangesChanged( AlgoExchanges exchanges);
}
