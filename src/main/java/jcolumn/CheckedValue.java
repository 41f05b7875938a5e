package jcolumn;

import jclient.Contract2;
import jclient.TableRow;

/** The contract cell of a checkable row: the contract's description in the table's mode. */
public class CheckedValue {

    private final DescriptionMode mode;
    private final Contract2 contract;
    private final TableRow row;

    public CheckedValue(DescriptionMode mode, Contract2 contract, TableRow row) {
        this.mode = mode;
        this.contract = contract;
        this.row = row;
    }

    /** The description: with details in the standard mode, the short one otherwise. */
    public String getValue() {
        Contract2 c = contract != null ? contract : (row != null ? row.getContract() : null);
        return c == null ? "" : c.getDescription(mode == DescriptionMode.STANDARD);
    }

    public TableRow getRow() {
        return row;
    }
}
