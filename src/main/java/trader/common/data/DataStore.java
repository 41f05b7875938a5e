package trader.common.data;

import java.awt.Component;

import jclient.Contract2;
import jsecdef.ContractSearchTarget;

/**
 * Where the contracts picked for a window's table go: a contract search reports to it, and it
 * hands each contract to the window's callback until destroyed.
 */
public class DataStore extends ContractSearchTarget {
    private volatile boolean destroyed;

    public DataStore(Component owner, jsecdef.ContractCallback callback) {
        super(owner, callback);
    }

    @Override
    public void select(Contract2 contract) {
        if (!destroyed) {
            super.select(contract);
        }
    }

    /** Whether the store was destroyed and drops what reaches it. */
    public boolean isDestroyed() {
        return destroyed;
    }

    /** Destroys the store: contracts that reach it later are dropped. */
    public void e() {
        destroyed = true;
    }
}
