package jclient;

/**
 * A reference to one contract: its id and kind, and the contract itself.
 */
public class ContractRef extends ContractUtils {

    private final Contract2 contract;

    public ContractRef( Contract2 contract) {
        super( ClientContext.instance(), contract == null ? 0 : contract.getConid(),
                contract == null ? jfix.ColumnFilter.NONE : contract.getSecType());
        this.contract = contract;
    }

    /** The contract referred to; null for an empty reference. */
    public Contract2 getContract() {
        return contract;
    }

    @Override
    public String toString() {
        return "ContractRef[" + getConid() + "]";
    }
}
