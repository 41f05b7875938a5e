package veldaren.wintab;

import jclient.Contract2;

/**
 * Gives the contract (ec) a window shows, for linked windows to follow.
 */
public interface EcSource extends ContractSource {

    /** The contract shown, or null. */
    Contract2 getEc();

    /** Same as getEc. */
    @Override
    default Contract2 getContract() {
        return getEc();
    }

    /** True where the contract is the one shown. */
    boolean isCurrentEc(Contract2 ec);
}
