package jclient;

import norrivio.algo.AlgoExchanges;

/** Receives the algorithm exchanges once a request for them completed. */
public interface AlgoExchangesCallback {

    void onExchanges( AlgoExchanges exchanges);
}
