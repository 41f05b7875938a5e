package jfa.allocations.tool.win;

/**
 * The saved state of the allocation tool with the settings of its method rows: the tax harvest
 * percent (method 1), and for the filtered allocation (method 4) the filter, amount, distribution
 * and basis chosen. The custom filter row (method 5) keeps its filter and amount in the same
 * fields, so a saved custom row is read back through the plain getters.
 */
public class AllocationToolSettings extends AllocationRowState {

    private String amount;
    private int distributionIndex;
    private int basisIndex;
    private String taxHarvestPercent;

    /** The amount entered for the filtered allocation, as typed. */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /** The index of the chosen way to distribute the amount. */
    public int getDistributionIndex() {
        return distributionIndex;
    }

    public void setDistributionIndex(int distributionIndex) {
        this.distributionIndex = distributionIndex;
    }

    /** The index of the chosen basis (level) the amount is measured against. */
    public int getBasisIndex() {
        return basisIndex;
    }

    public void setBasisIndex(int basisIndex) {
        this.basisIndex = basisIndex;
    }

    /** Stores the custom row's filter as the filter index. */
    public void setCustomFilterIndex(int filterIndex) {
        setFilterIndex(filterIndex);
    }

    public int getCustomFilterIndex() {
        return getFilterIndex();
    }

    /** Stores the custom row's amount as the amount. */
    public void setCustomAmount(String amount) {
        setAmount(amount);
    }

    public String getCustomAmount() {
        return getAmount();
    }

    /** The tax harvest percent, as typed. */
    public String getTaxHarvestPercent() {
        return taxHarvestPercent;
    }

    public void setTaxHarvestPercent(String taxHarvestPercent) {
        this.taxHarvestPercent = taxHarvestPercent;
    }
}
