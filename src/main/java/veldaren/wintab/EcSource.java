package veldaren.wintab;

import jclient.Contract2;

/**
 * Gives the contract (ec) a window shows, for linked windows to follow.
 */
public interface EcSource {

    /** The contract shown, or null. */
    Contract2 getEc();

    /** True where the contract is the one shown. */
    boolean isCurrentEc(Contract2 ec);
}
