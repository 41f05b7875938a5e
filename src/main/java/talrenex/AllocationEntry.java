package talrenex;

import jalrotor.def.AccountSpec;

/** The share of a trade or position that falls to one account. */
public class AllocationEntry {
    private final AccountSpec accountSpec;
    private final double quantity;

    public AllocationEntry(AccountSpec accountSpec, double quantity) {
        this.accountSpec = accountSpec;
        this.quantity = quantity;
    }

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    /** The quantity as allocated, possibly fractional and signed. */
    public double getQuantity() {
        return quantity;
    }

    /** The size of the quantity rounded to whole units, without its sign. */
    public int getRoundedQuantity() {
        return (int) Math.round(Math.abs(quantity));
    }
}
