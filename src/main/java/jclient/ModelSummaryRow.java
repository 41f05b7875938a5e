package jclient;

import jalrotor.def.AccountSpec;

/**
 * The summary row of a models table: the totals of all models of the account. It is shown like a
 * model row but stands for no single model, so it cannot be changed or deleted.
 */
public class ModelSummaryRow extends ModelRow {

    public ModelSummaryRow( Object owner, String label, AccountSpec spec) {
        super( owner, label, false, spec);
    }
}
