package feature.dividends;

import optionmodel.Expiry;

/**
 * One editable row of a dividend schedule: the ex-date, the payment date, the amount and whether
 * the dividend is of the alternate type.
 */
public class Flags {

    private final Expiry exDate;
    private final double amount;
    private Expiry paymentDate;
    private boolean alternateType;

    public Flags(Expiry exDate, Expiry paymentDate, double amount, boolean alternateType) {
        this.exDate = exDate;
        this.paymentDate = paymentDate;
        this.amount = amount;
        this.alternateType = alternateType;
    }

    public Expiry getExDate() {
        return exDate;
    }

    public Expiry getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Expiry paymentDate) {
        this.paymentDate = paymentDate;
    }

    public double getAmount() {
        return amount;
    }

    public boolean isAlternateType() {
        return alternateType;
    }

    public void setAlternateType(boolean alternateType) {
        this.alternateType = alternateType;
    }

    @Override
    public String toString() {
        return "ex " + exDate + " paid " + paymentDate + " " + amount + (alternateType ? " alternate" : "");
    }
}
