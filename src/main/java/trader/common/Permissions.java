package trader.common;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * What the session's permissions allow for a contract.
 */
public enum Permissions {
    /** Sending orders for the contract. */
    TRADING;

    /** Whether the session is permitted this for the contract; false without a session. */
    public boolean allows(Contract2 contract) {
        if (!ClientContext.hasInstance()) {
            return false;
        }
        ClientContext context = ClientContext.getInstance();
        switch (this) {
            case TRADING:
            default:
                return context.canTrade(contract);
        }
    }
}
