package jclient;

/**
 * The contract an execution traded, as orders for that execution are built on.
 */
public class ExecutionContract {

    /** Stands for an execution whose contract is not known. */
    public static final ExecutionContract MISSING = new ExecutionContract(null);

    private final Contract2 contract;

    public ExecutionContract(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Whether there is no contract to trade. */
    public static boolean isMissing(ExecutionContract contract) {
        return contract == null || contract.contract == null || Contract2.isUnset(contract.contract);
    }

    @Override
    public String toString() {
        return String.valueOf(contract);
    }
}
