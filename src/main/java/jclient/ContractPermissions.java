package jclient;

/**
 * What orders for a contract must carry or may not do, as its definition flags it.
 */
public class ContractPermissions {
    private final Contract contract;

    public ContractPermissions( Contract contract) {
        this.contract = contract;
    }

    /** True when orders for the contract must name a clearing. */
    public boolean requiresClearing() {
        return contract instanceof Contract2 && ((Contract2) contract).hasFlag( Contract2.Flag.CLEARING_REQUIRED);
    }

    /** True when the contract may not be traded. */
    public boolean isRestricted() {
        return contract instanceof Contract2 && ((Contract2) contract).hasFlag( Contract2.Flag.RESTRICTED);
    }
}
