package jclient;

import jalrotor.def.AccountSpec;

/**
 * Asks for the cash values of accounts, one request per account, through the session's ledger
 * client; each listener hears the answer to its own request.
 */
public class AccountValueUpdater {

    private final ClientContext context;

    public AccountValueUpdater( ClientContext context) {
        this.context = context;
    }

    /** Requests the account's cash values; the listener gets them with the request's id. */
    public void request( AccountSpec account, AccountValueListener listener) {
        context.getAccountServices().getLedgerClient().requestCash( account, listener);
    }
}
