package feature.dividends;

import java.util.Date;
import java.util.Objects;

import optionmodel.Expiry;

import jutils.StringUtils;

/**
 * One dividend of a schedule: when it is paid, its ex-date, the amount and the contract
 * qualifier it applies to (empty when it applies to every contract of the underlying). Payments
 * sort by pay date, then amount.
 */
public class DividendPayment implements Comparable<DividendPayment> {
    private final Date payDate;
    private final Expiry exDate;
    private final double amount;
    private final String target;

    public DividendPayment(Date payDate, Expiry exDate, double amount, String target) {
        this.payDate = payDate;
        this.exDate = exDate;
        this.amount = amount;
        this.target = target == null ? "" : target;
    }

    public Date getPayDate() {
        return payDate;
    }

    /** The pay date, as date columns show it. */
    public Date date() {
        return payDate;
    }

    /** The ex-dividend date. */
    public Expiry expiry() {
        return exDate;
    }

    public double getAmount() {
        return amount;
    }

    public double amount() {
        return amount;
    }

    /** The qualifier of the contracts the payment applies to; empty for all. */
    public String getTarget() {
        return target;
    }

    /** True when the payment applies to contracts with the qualifier. */
    public boolean appliesTo(String qualifier) {
        return StringUtils.isEmpty(target) || target.equalsIgnoreCase(qualifier == null ? "" : qualifier.trim());
    }

    public DividendPayment copy() {
        return new DividendPayment(payDate == null ? null : new Date(payDate.getTime()), exDate, amount, target);
    }

    @Override
    public int compareTo(DividendPayment other) {
        long a = payDate == null ? Long.MAX_VALUE : payDate.getTime();
        long b = other.payDate == null ? Long.MAX_VALUE : other.payDate.getTime();
        int result = Long.compare(a, b);
        return result != 0 ? result : Double.compare(amount, other.amount);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DividendPayment)) {
            return false;
        }
        DividendPayment other = (DividendPayment) obj;
        return Objects.equals(payDate, other.payDate) && amount == other.amount && Objects.equals(target, other.target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(payDate, amount, target);
    }

    @Override
    public String toString() {
        return "Dividend[" + payDate + " " + amount + (target.isEmpty() ? "" : " " + target) + "]";
    }
}
