package jclient;

import jalrotor.models.Callback;

import jfix.LedgerData;

/** Reads the ledgers of the session's accounts. */
public class AccountSession {

    private final ClientContext session;

    public AccountSession(ClientContext session) {
        this.session = session;
    }

    /** Requests the ledger of the request's account; the callback gets it, or null if none came. */
    public void request(AccountRequest request, Callback<LedgerData> callback) {
        session.getAccountServices().getLedgerService().requestLedger(request, callback);
    }
}
