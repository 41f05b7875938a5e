package jclient;

import jalrotor.def.AccountSpec;
import jfix.CashData;

/** Receives the cash data of an account, answering the request with the id. */
public interface CashDataListener {

    void onCashData( int requestId, AccountSpec account, CashData data);
}
