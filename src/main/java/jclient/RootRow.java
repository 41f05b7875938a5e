package jclient;

import jalrotor.def.AccountSpec;

/**
 * The top row of an account's tree on a models page; nested under another row when the page
 * shows several accounts.
 */
public class RootRow extends HeaderRow {

    private final boolean nested;

    public RootRow( Object owner, String label, AccountSpec spec, String key, boolean nested) {
        super( owner, label, spec, key, false);
        this.nested = nested;
    }

    /** True when the root stands under an account or group row. */
    public boolean isNested() {
        return nested;
    }
}
