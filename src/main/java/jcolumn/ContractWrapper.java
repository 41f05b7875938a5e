package jcolumn;

import jclient.Contract2;

/**
 * Presents a bare contract as a status source, so the icon renderers can judge and describe it
 * without a table row.
 */
final class ContractWrapper implements ContractStatusSource {
    private final Contract2 contract;

    ContractWrapper(Contract2 contract) {
        this.contract = contract;
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    @Override
    public boolean isTradable() {
        return !Contract2.isNull(contract);
    }

    @Override
    public String toString() {
        return "ContractWrapper[" + contract + "]";
    }
}
