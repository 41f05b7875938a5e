package jclient;

import jalrotor.def.AccountSpec;

/**
 * The row of one model of an account on a models page; its children are the model's contracts.
 */
public class ModelRow extends ModelGroupRow {

    public ModelRow( Object owner, String label, boolean deletable, AccountSpec spec) {
        super( owner, label, deletable, spec);
    }

    /** The model's name. */
    public String getModelName() {
        return getModelSpec().getModelName();
    }

    /** The key the model is known by: its name, or the spec's key for a spec without a model name. */
    public String getModelKey() {
        String name = getModelName();
        return name == null || name.isEmpty() ? getModelSpec().getKey() : name;
    }
}
