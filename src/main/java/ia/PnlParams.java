package ia;

import jclient.Contract2;

/**
 * What the P&L calculations of a contract need to know about it: how its prices relate to money
 * amounts, the multiplier of its amounts and of its trade costs, and whether a zero or negative
 * average cost is acceptable.
 */
public final class PnlParams {
    private final int conid;
    private final Contract2 contract;
    private final PricingType pricingType;
    private final double amountMultiplier;
    private final double tradeCostMultiplier;
    private final boolean allowsZeroAvgCost;
    private final boolean allowsNegativeAvgPrice;

    public PnlParams(int conid, Contract2 contract, PricingType pricingType, double amountMultiplier,
            double tradeCostMultiplier, boolean allowsZeroAvgCost, boolean allowsNegativeAvgPrice) {
        this.conid = conid;
        this.contract = contract;
        this.pricingType = pricingType == null ? PricingType.DIRECT : pricingType;
        this.amountMultiplier = amountMultiplier;
        this.tradeCostMultiplier = tradeCostMultiplier;
        this.allowsZeroAvgCost = allowsZeroAvgCost;
        this.allowsNegativeAvgPrice = allowsNegativeAvgPrice;
    }

    /** The params of the contract: direct pricing, its multiplier for amounts and trade costs. */
    public static PnlParams of(Contract2 contract) {
        double multiplier = contract.getMultiplier() > 0 ? contract.getMultiplier() : 1;
        boolean spread = contract.isCombo();
        return new PnlParams(contract.getConid(), contract, PricingType.DIRECT, multiplier, multiplier, spread, spread);
    }

    public int conid() {
        return conid;
    }

    public Contract2 contract() {
        return contract;
    }

    /** The details the server sent for the contract. */
    public Contract2 contractDetails() {
        return contract == null ? null : contract.getContractDetails();
    }

    public PricingType pricingType() {
        return pricingType;
    }

    /** Money amount of one unit of price and quantity. */
    public double amountMultiplier() {
        return amountMultiplier;
    }

    /** What a trade's price times quantity is multiplied by to give its cost. */
    public double tradeCostMultiplier() {
        return tradeCostMultiplier;
    }

    public boolean allowsZeroAvgCost() {
        return allowsZeroAvgCost;
    }

    public boolean allowsNegativeAvgPrice() {
        return allowsNegativeAvgPrice;
    }

    @Override
    public String toString() {
        return "PnlParams conid=" + conid + " pricing=" + pricingType + " amountMultiplier=" + amountMultiplier
                + " tradeCostMultiplier=" + tradeCostMultiplier;
    }
}
