package jsecdef;

import jclient.Contract2;

/**
 * What a contract's security definition says about its legs: none for a single contract, the
 * combo's legs in order otherwise.
 */
public class LegDefinition {

    private final Contract2 contract;

    public LegDefinition(Contract2 contract) {
        this.contract = contract;
    }

    /** The legs as they stand now. */
    public LegList getLegList() {
        return new LegList(contract == null ? null : contract.legs());
    }

    /** The legs; the same as getLegList. */
    public LegList getLegs() {
        return getLegList();
    }
}
