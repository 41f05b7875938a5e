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

    /** True when the contract may be sold short: it is not restricted and is a security that can be borrowed (not a cash or combo line). */
    public boolean canShort() {
        if ( !(contract instanceof Contract2) || isRestricted()) {
            return false;
        }
        Contract2 c = (Contract2) contract;
        return !c.hasFlag( Contract2.Flag.BLOCKED) && !c.isCombo() && !Contract2.isNull( c);
    }
}
