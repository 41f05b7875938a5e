package jfix;

import jclient.Contract2;

/**
 * A contract as trade records name it: the session contract, offered to combo requests.
 */
public class Contract implements jalrorio.ComboContract {
    private final Contract2 contract;

    public Contract(Contract2 contract) {
        this.contract = contract;
    }

    @Override
    public Contract2 getContract() {
        return contract;
    }

    public String getSymbol() {
        return contract == null ? null : contract.getSymbol();
    }

    @Override
    public String toString() {
        return String.valueOf(contract);
    }
}
