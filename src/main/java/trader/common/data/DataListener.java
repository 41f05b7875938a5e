package trader.common.data;

import jclient.Contract2;

/**
 * Listener of a contract's data. Each event has a default that ignores it, so a listener
 * overrides only the ones it needs.
 */
public interface DataListener {

    /** The contract's definition has arrived and it can be used. */
    default void onContractReady(Contract2 contract) {
        // ignored by default
    }

    /** The contract's data has changed. */
    default void onUpdate(Contract2 contract) {
        // ignored by default
    }
}
