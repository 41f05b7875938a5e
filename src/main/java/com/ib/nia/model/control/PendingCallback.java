package com.ib.nia.model.control;

/**
 * Work that waits for a contract: it runs once the contract reaches the model.
 */
@FunctionalInterface
public interface PendingCallback {

    /** Runs the work now that the contract is there. */
    void execute();
}
