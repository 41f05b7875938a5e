package jclient;

import jalrotor.def.AccountSpec;
import jfix.CashData;

/** Receives the cash ledger of an account in reply to the request with the id. */
public interface LedgerListener {

    void onLedgerData( int id, AccountSpec account, CashData data);
}
