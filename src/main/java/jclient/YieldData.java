package jclient;

/**
 * What a contract pays its holder per year (coupon or dividend), from which its current yield is
 * figured; unknown until the contract's details give it.
 */
public final class YieldData {

    private volatile double annualIncome = Double.MAX_VALUE;
    private final ContractValue income = new ContractValue(() -> annualIncome);

    /** The income per year; its value is Double.MAX_VALUE while unknown. */
    public ContractValue getIncome() {
        return income;
    }

    public void setAnnualIncome(double amount) {
        this.annualIncome = amount;
    }

    public void clear() {
        this.annualIncome = Double.MAX_VALUE;
    }
}
