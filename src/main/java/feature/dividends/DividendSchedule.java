package feature.dividends;

import java.util.List;

import jclient.Contract2;

/**
 * A contract's dividend schedule: its next payment and the text cells show for it. A schedule
 * asked for but not yet answered is pending.
 */
public abstract class DividendSchedule {

    private volatile boolean pending;

    /** The next payment that has not gone ex yet, or null when there is none. */
    public abstract DividendPayment getPayment();

    /** The payments of the schedule; by default only the next one, or none. */
    public List<DividendPayment> getPayments() {
        DividendPayment next = getPayment();
        return next == null ? java.util.Collections.<DividendPayment>emptyList() : java.util.Collections.singletonList(next);
    }

    /** Text of the next payment for a cell, with its ex-date when withDate is set. */
    public abstract String formatFor(Contract2 holder, boolean withDate);

    /**
     * The dividends going ex after start and by end, each discounted back to start at the yearly
     * rate: compounded yearly with compound set, else simple interest.
     */
    public double computeAdjustment(java.time.LocalDate start, java.time.LocalDate end, boolean compound, double rate) {
        double total = 0;
        for (DividendPayment p : getPayments()) {
            if (p == null || p.expiry() == null || p.expiry() == optionmodel.Expiry.NONE) {
                continue;
            }
            java.time.LocalDate ex = java.time.Instant.ofEpochMilli(p.expiry().getTimeInMillis())
                    .atZone(java.time.ZoneId.systemDefault()).toLocalDate();
            if (!ex.isAfter(start) || (end != null && ex.isAfter(end))) {
                continue;
            }
            double years = java.time.temporal.ChronoUnit.DAYS.between(start, ex) / 365.0;
            total += compound ? p.getAmount() / Math.pow(1 + rate, years) : p.getAmount() / (1 + rate * years);
        }
        return total;
    }

    /** A number that changes whenever the payments of the schedule change. */
    public long getVersion() {
        long version = 17;
        for (DividendPayment p : getPayments()) {
            version = 31 * version + (p == null ? 0 : java.util.Objects.hash(p.getAmount(),
                    p.expiry() == null ? 0L : p.expiry().getTimeInMillis(), p.getPayDate()));
        }
        return version;
    }

    /** Whether the schedule is still being loaded. */
    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Text of several schedules: each one's next payment, joined by commas or, with html, by line
     * breaks inside an html body. Pending schedules and schedules without a payment are left out.
     *
     * @param withDate  adds each payment's ex-date
     * @param withCount starts the text with the number of schedules shown
     * @param html      makes an html text with one schedule per line
     */
    public static String formatList(List<?> schedules, boolean withDate, boolean withCount, boolean html,
            Contract2 holder) {
        if (schedules == null || schedules.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int shown = 0;
        for (Object o : schedules) {
            if (!(o instanceof DividendSchedule)) {
                continue;
            }
            DividendSchedule schedule = (DividendSchedule) o;
            if (schedule.isPending() || schedule.getPayment() == null) {
                continue;
            }
            if (shown > 0) {
                sb.append(html ? "<br>" : ", ");
            }
            sb.append(schedule.formatFor(holder, withDate));
            shown++;
        }
        if (shown == 0) {
            return null;
        }
        if (withCount) {
            sb.insert(0, shown + (html ? ":<br>" : ": "));
        }
        return html ? "<html>" + sb + "</html>" : sb.toString();
    }
}
