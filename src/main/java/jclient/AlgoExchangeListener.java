package jclient;

import norrivio.algo.AlgoExchanges;

/** Receives the exchanges the server allows for an algo. */
public interface AlgoExchangeListener {

    void onAlgoExchanges( AlgoExchanges algoExchanges);
}
