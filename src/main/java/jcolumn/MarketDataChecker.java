package jcolumn;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;

/** Tells whether a contract's market data may not be shown for an account. */
public class MarketDataChecker {

    private final ClientContext context;

    public MarketDataChecker(ClientContext context) {
        this.context = context;
    }

    /**
     * Blocked when the session may not quote the contract, or the account is restricted for the
     * user; contracts needing no check are never blocked.
     */
    public boolean isBlocked(Contract2 contract, AccountSpec account) {
        if (Contract2.isNull(contract) || !contract.needsMarketDataCheck()) {
            return false;
        }
        return !context.canQuote(contract) || (account != null && AccountSpec.isRestricted(account));
    }
}
