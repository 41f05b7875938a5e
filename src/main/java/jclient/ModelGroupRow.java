package jclient;

import jalrotor.def.AccountSpec;

/**
 * The row of one model of an account, heading that model's position rows. Its key is the spec's.
 */
public class ModelGroupRow extends HeaderRow {

    private final AccountSpec spec;

    public ModelGroupRow( Object owner, String label, boolean deletable, AccountSpec spec) {
        super( owner, label, spec, spec.getKey(), deletable);
        this.spec = spec;
    }

    public AccountSpec getModelSpec() {
        return spec;
    }
}
