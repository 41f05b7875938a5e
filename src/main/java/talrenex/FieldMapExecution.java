package talrenex;

import jalrotor.def.AccountSpec;
import jfix.ComboKey;
import jfix.FixFieldReader;

/**
 * An execution given by its parsed fields: account (1), execution id (17), order id (37) and the
 * legs label in the symbol field (55).
 */
public class FieldMapExecution {
    private final FixFieldReader fields;

    public FieldMapExecution(FixFieldReader fields) {
        this.fields = fields;
    }

    public FixFieldReader getFields() {
        return fields;
    }

    /** The combo transfer the fields hold. */
    public FlippedExecution toTransfer() {
        return new FlippedExecution(AccountSpec.resolve(fields.getString(1)), new ComboKey(fields.getString(55)),
                fields.getString(37), fields.getString(17));
    }
}
