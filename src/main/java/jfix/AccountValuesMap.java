package jfix;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jalrotor.def.AccountSpec;

/**
 * The cash values of accounts by account, in the order the accounts were added.
 */
public class AccountValuesMap extends LinkedHashMap<AccountSpec, CashData> {

    private static final long serialVersionUID = 1L;

    /** The accounts, in the order they were added; a copy, so the map may change while it is read. */
    public List<AccountSpec> accounts() {
        return new ArrayList<>(keySet());
    }
}
