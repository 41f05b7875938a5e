package jclient;

import norrivio.algo.AlgoExchanges;

/** Told when the exchanges the algorithms may route to were loaded or changed. */
public interface AlgoExchangesListener {

    default void onAlgoExchanges( AlgoExchanges exchanges) {
        a( exchanges);
    }

    /** The same event under the short name some listeners implement. */
    default void a( AlgoExchanges exchanges) {
    }
}
