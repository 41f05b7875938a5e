package jclient;

import java.util.HashMap;

import jalrotor.def.AccountSpec;
import jfix.LedgerData;

/** The ledgers the server sent, by account. */
public class LedgerMap extends HashMap<AccountSpec, LedgerData> {

    private static final long serialVersionUID = 1L;

    public LedgerMap() {
    }
}
