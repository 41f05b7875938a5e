package jclient;

/**
 * Traits of an instrument that order defaults depend on, read from its definition flags.
 */
public class InstrumentTraits {
    private final Contract2 contract;

    public InstrumentTraits( Contract2 contract) {
        this.contract = contract;
    }

    /** True when orders for the instrument are never allocated across accounts. */
    public boolean isAllocationExempt() {
        return contract != null && contract.hasFlag( Contract2.Flag.ALLOCATION_EXEMPT);
    }
}
