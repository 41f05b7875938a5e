package feature.dividends;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The upcoming dividend payments of one underlying, in payment order.
 */
public class UnderlyingSchedule {

    private final int conid;
    private final List<DividendPayment> payments;
    private volatile double referencePrice = Double.NaN;

    public UnderlyingSchedule(int conid, List<DividendPayment> payments) {
        this.conid = conid;
        List<DividendPayment> sorted = payments == null ? new ArrayList<>() : new ArrayList<>(payments);
        Collections.sort(sorted);
        this.payments = Collections.unmodifiableList(sorted);
    }

    /** The contract id of the underlying. */
    public int getConid() {
        return conid;
    }

    /** The payments in order; read-only. */
    public List<DividendPayment> getPayments() {
        return payments;
    }

    public boolean isEmpty() {
        return payments.isEmpty();
    }

    /** The first payment; null when the schedule is empty. */
    public DividendPayment getNextPayment() {
        return payments.isEmpty() ? null : payments.get(0);
    }

    /** The underlying price the schedule was compiled at; NaN while none was set. */
    public double getReferencePrice() {
        return referencePrice;
    }

    public void setReferencePrice(double referencePrice) {
        this.referencePrice = referencePrice;
    }

    @Override
    public String toString() {
        return "UnderlyingSchedule[" + conid + " " + payments.size() + " payments]";
    }
}
