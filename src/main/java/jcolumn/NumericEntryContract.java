package jcolumn;

import jclient.Contract2;
import jclient.ContractKind;

/**
 * The stand-in contract of plain number entry: size choices are built for it without market data
 * or an order. It takes whole sizes only.
 */
class NumericEntryContract extends Contract2 {

    private final ContractKind kind;

    NumericEntryContract(ContractKind kind, int id, Object derivativeEntry) {
        super(null, id, derivativeEntry);
        this.kind = kind;
    }

    /** The kind of contract the entry stands for. */
    @Override
    public ContractKind getKind() {
        return kind;
    }

    @Override
    public boolean allowsFractions() {
        return false;
    }
}
