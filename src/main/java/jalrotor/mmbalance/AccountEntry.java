package jalrotor.mmbalance;

import jalrotor.def.AccountSpec;

/**
 * The balance values of one account in a row of the balance table: net liquidation (first value),
 * equity with loan (second) and total cash (third), in the currency they were last given in.
 * Double.MAX_VALUE marks a value not received yet.
 */
class AccountEntry {

    private final AccountSpec spec;
    private String currency;
    private double netLiquidation = Double.MAX_VALUE;
    private double equityWithLoan = Double.MAX_VALUE;
    private double totalCash = Double.MAX_VALUE;

    AccountEntry(AccountSpec spec) {
        this.spec = spec;
    }

    AccountSpec getSpec() {
        return spec;
    }

    String getCurrency() {
        return currency;
    }

    void setCurrency(String currency) {
        this.currency = currency;
    }

    /** The currency of the entry; null for no entry or an entry without values yet. */
    static String currencyOf(AccountEntry entry) {
        return entry == null ? null : entry.currency;
    }

    void setNetLiquidation(double value) {
        this.netLiquidation = value;
    }

    void setEquityWithLoan(double value) {
        this.equityWithLoan = value;
    }

    void setTotalCash(double value) {
        this.totalCash = value;
    }

    /** The net liquidation value. */
    double getFirstValue() {
        return netLiquidation;
    }

    /** The equity with loan value. */
    double getSecondValue() {
        return equityWithLoan;
    }

    /** The total cash value. */
    double getThirdValue() {
        return totalCash;
    }
}
