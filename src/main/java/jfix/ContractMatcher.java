package jfix;

import java.util.Objects;

import jclient.Contract2;

/**
 * Tells whether two positions may be joined into one row: they must be held in the same contract
 * and go to the same place.
 */
public final class ContractMatcher {

    private ContractMatcher() {
    }

    /**
     * True when the contract is the owner's contract (same contract id) and both targets are the
     * same; two positions that go nowhere (both targets null) also match.
     */
    public static boolean sameJoin(Contract2 owner, Contract2 contract, Object target, Object otherTarget) {
        if (owner == null || contract == null) {
            return false;
        }
        if (owner != contract && owner.getConid() != contract.getConid()) {
            return false;
        }
        return Objects.equals(target, otherTarget);
    }
}
