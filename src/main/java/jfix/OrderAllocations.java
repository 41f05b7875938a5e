package jfix;

import jutils.ArString;

/**
 * An order's allocations as the server sent them back with a what-if answer: the accounts with
 * their requested and allowed quantities, and the amount the allocation changes - one
 * consolidated amount, or a fallback amount applied with the opposite sign when negated.
 */
public class OrderAllocations {

    private final ArString accounts;
    private final ArString quantities;
    private final ArString allowedQuantities;
    private boolean consolidated;
    private double consolidatedAmount;
    private boolean negated;
    private double fallbackAmount;

    public OrderAllocations() {
        this(new ArString(), new ArString(), new ArString());
    }

    public OrderAllocations(ArString accounts, ArString quantities, ArString allowedQuantities) {
        this.accounts = accounts == null ? new ArString() : accounts;
        this.quantities = quantities == null ? new ArString() : quantities;
        this.allowedQuantities = allowedQuantities == null ? new ArString() : allowedQuantities;
    }

    /** Adds one account with its requested and allowed quantity, as the server listed them. */
    public void add(String account, String quantity, String allowedQuantity) {
        accounts.add(account);
        quantities.add(quantity);
        allowedQuantities.add(allowedQuantity);
    }

    /** The number of allocations: the number of accounts listed. */
    public int getCount() {
        return accounts.size();
    }

    public ArString getAccounts() {
        return accounts;
    }

    public ArString getQuantities() {
        return quantities;
    }

    public ArString getAllowedQuantities() {
        return allowedQuantities;
    }

    /** True when the server sent one amount for all allocations together. */
    public boolean isConsolidated() {
        return consolidated;
    }

    public double getConsolidatedAmount() {
        return consolidatedAmount;
    }

    /** Sets the one amount for all allocations; the allocations count as consolidated from then on. */
    public void setConsolidatedAmount(double amount) {
        this.consolidatedAmount = amount;
        this.consolidated = true;
    }

    /** True when the fallback amount applies, with its sign turned. */
    public boolean isNegated() {
        return negated;
    }

    public void setNegated(boolean negated) {
        this.negated = negated;
    }

    public double getFallbackAmount() {
        return fallbackAmount;
    }

    public void setFallbackAmount(double fallbackAmount) {
        this.fallbackAmount = fallbackAmount;
    }

    @Override
    public String toString() {
        return "OrderAllocations[" + accounts + " " + quantities + (consolidated ? " consolidated " + consolidatedAmount : "")
                + (negated ? " negated " + fallbackAmount : "") + "]";
    }
}
