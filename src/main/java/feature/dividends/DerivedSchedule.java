package feature.dividends;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import jclient.Contract2;
import jclient.InstrumentState;

import jcolumn.YieldResult;

import jutils.CalendarDate;
import jutils.StringUtils;

/**
 * The dividend schedule of a contract as derived from its announced and projected payments: the
 * next payment, the amount paid over the coming year and the yield that amount gives at the
 * contract's price.
 */
public class DerivedSchedule extends DividendSchedule {

    /** The schedule of a contract that pays no dividends. */
    public static final DerivedSchedule EMPTY = new DerivedSchedule(null, null);

    private final Contract2 contract;
    private final List<DividendPayment> payments;

    /**
     * @param contract the contract the dividends are paid on
     * @param payments the payments; an empty list stands for a schedule that loaded without data
     */
    public DerivedSchedule(Contract2 contract, List<DividendPayment> payments) {
        this.contract = contract;
        List<DividendPayment> sorted = new ArrayList<>(payments == null ? Collections.<DividendPayment>emptyList() : payments);
        Collections.sort(sorted);
        this.payments = Collections.unmodifiableList(sorted);
    }

    public Contract2 getContract() {
        return contract;
    }

    public List<DividendPayment> getPayments() {
        return payments;
    }

    /** Whether the schedule holds any payment. */
    public boolean hasData() {
        return !payments.isEmpty();
    }

    /** The next payment that has not gone ex yet, or null when there is none. */
    public DividendPayment getPayment() {
        Calendar now = new GregorianCalendar();
        for (DividendPayment payment : payments) {
            if (payment.expiry() == null || payment.expiry().isAfter(now)) {
                return payment;
            }
        }
        return null;
    }

    /** Sum of the payments going ex within the coming year. */
    public double getAmount() {
        Calendar now = new GregorianCalendar();
        Calendar yearAhead = new GregorianCalendar();
        yearAhead.add(Calendar.YEAR, 1);
        double total = 0;
        for (DividendPayment payment : payments) {
            if (payment.expiry() != null && payment.expiry().isAfter(now) && !payment.expiry().isAfter(yearAhead)) {
                total += payment.getAmount();
            }
        }
        return total;
    }

    /**
     * Present value at from of the payments going ex after from and up to to, each discounted at
     * the continuous rate over its year fraction (365-day years).
     */
    public double getPresentValue(Calendar from, Calendar to, double rate) {
        double total = 0;
        for (DividendPayment payment : payments) {
            if (payment.expiry() != null && payment.expiry().isAfter(from) && !payment.expiry().isAfter(to)) {
                double years = (payment.expiry().getTimeInMillis() - from.getTimeInMillis()) / (365.0 * 24 * 60 * 60 * 1000);
                total += payment.getAmount() * Math.exp(-rate * years);
            }
        }
        return total;
    }

    /** The yearly amount as a fraction of the last price; Double.MAX_VALUE without a usable price. */
    public double getYield() {
        return toYield(contract, true).getValue();
    }

    /**
     * The yearly amount as a fraction of the holder's last price. With closeFallback the close
     * stands in for a missing last price. EMPTY without a usable price.
     */
    public YieldResult toYield(Contract2 holder, boolean closeFallback) {
        if (Contract2.isNull(holder)) {
            return YieldResult.EMPTY;
        }
        InstrumentState state = holder.getMarketData();
        double price = state == null ? 0 : state.getLastPrice(closeFallback);
        if (!(price > 0) || price == Double.MAX_VALUE) {
            return YieldResult.EMPTY;
        }
        return new YieldResult(getAmount() / price, true);
    }

    /**
     * Text of the next payment for a cell: its amount in the contract's currency and, with withDate,
     * its ex-date. Empty when no payment is ahead.
     */
    public String formatFor(Contract2 holder, boolean withDate) {
        DividendPayment next = getPayment();
        if (next == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(InstrumentState.NUMBER_FORMAT.format(next.getAmount()));
        String currency = Contract2.isNull(holder) ? null : holder.getCurrency();
        if (StringUtils.isNotEmpty(currency)) {
            sb.append(' ').append(currency);
        }
        if (withDate && next.expiry() != null) {
            sb.append(" (").append(next.expiry().format(CalendarDate.DISPLAY_FORMAT)).append(')');
        }
        return sb.toString();
    }
}
