package feature.company;

import jfix.FixContract;

/**
 * A row of the company ticker table: one contract the ticker search found.
 */
public class ContractRecord {

    private final FixContract source;

    public ContractRecord(FixContract source) {
        this.source = source;
    }

    /** The contract the row shows. */
    public FixContract getSource() {
        return source;
    }

    @Override
    public String toString() {
        return String.valueOf(source);
    }
}
