package jclient;

import jalrotor.def.AccountSpec;

/**
 * The root row of a models page: it heads the rows of all models of the account and is not a
 * model itself, so it cannot be selected as one.
 */
public class ModelsRootRow extends HeaderRow {

    public ModelsRootRow( Object owner, String label, AccountSpec spec, String key, boolean deletable) {
        super( owner, label, spec, key, deletable);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }
}
