package jclient;

/**
 * A contract the session's registry holds, looked up by its id.
 */
public final class ContractEntry {

    private final Contract2 contract;

    public ContractEntry( Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    public int getConid() {
        return contract == null ? 0 : contract.getConid();
    }
}
