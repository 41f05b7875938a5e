package veldaren.wintab;

import jclient.Contract2;

/**
 * Takes a contract (ec) from a linked window to show.
 */
public interface EcReceiver {

    /** True where the window can show the contract. */
    boolean accept(Contract2 ec);

    void setEc(Contract2 ec);
}
