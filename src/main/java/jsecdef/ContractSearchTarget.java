package jsecdef;

import java.awt.Component;

import jclient.Contract2;

/**
 * Where a contract search reports to: the window it was opened from, which the search dialog is
 * placed over, and the callback that receives the contract the user picks.
 */
public class ContractSearchTarget {
    private final Component owner;
    private final ContractCallback callback;

    public ContractSearchTarget(Component owner, ContractCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /** The window the search was opened from; the search dialog is placed over it. */
    public Component getOwner() {
        return owner;
    }

    public ContractCallback getCallback() {
        return callback;
    }

    /** Hands the picked contract to the callback; an empty pick is reported as an error. */
    public void select(Contract2 contract) {
        if (callback == null) {
            return;
        }
        if (Contract2.isEmpty(contract)) {
            callback.onError("No contract selected");
        } else {
            callback.onData(contract);
        }
    }
}
