package jclient;

import java.util.LinkedHashMap;
import java.util.Map;

import jalrotor.def.AccountSpec;

import jfix.LedgerData;

/**
 * The positions of each account, as the ledger reports them, in the order the accounts arrived.
 */
public class AccountPositions extends LinkedHashMap<AccountSpec, LedgerData> {
    private static final long serialVersionUID = 1L;

    public AccountPositions() {
    }

    public AccountPositions( Map<AccountSpec, LedgerData> positions) {
        super( positions);
    }
}
