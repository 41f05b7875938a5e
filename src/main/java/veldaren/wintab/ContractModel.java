package veldaren.wintab;

import jclient.Contract2;

/**
 * Window model that shows one contract.
 */
public interface ContractModel {

    /** The contract shown, or null. */
    Contract2 getContract();

    /** Switches the model to the contract. */
    void setContract(Contract2 contract);

    /** Whether the model can switch to the given instrument. */
    default boolean canAccept(Contract2 instrument) {
        return instrument != null;
    }
}
