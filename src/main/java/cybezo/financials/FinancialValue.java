package cybezo.financials;

import java.util.Date;

/**
 * One reported figure of a company (e.g. the earnings per share of a quarter): where it comes
 * from, the period and report stage it belongs to, its amount and currency, and the same figure of
 * the prior year once linked.
 */
public class FinancialValue {
    /** Stands for "no value" where a lookup finds none. */
    public static final FinancialValue NULL = new FinancialValue(CompanyFinancialSource.NULL, FinancialsPeriod.NULL,
            CompanyFinancialsReportType.NULL, CompanyFinancialsEntryType.NULL, null, null, null);

    private final CompanyFinancialSource source;
    private final FinancialsPeriod period;
    private final CompanyFinancialsReportType reportType;
    private final CompanyFinancialsEntryType entryType;
    private final Date date;
    private final Number value;
    private String currency;
    /** The same figure one year earlier; null until linked. */
    private FinancialValue prior;

    public FinancialValue(CompanyFinancialSource source, FinancialsPeriod period, CompanyFinancialsReportType reportType,
            CompanyFinancialsEntryType entryType, Date date, Number value, String currency) {
        this.source = source;
        this.period = period;
        this.reportType = reportType;
        this.entryType = entryType;
        this.date = date == null ? null : new Date(date.getTime());
        this.value = value;
        this.currency = currency;
    }

    public static boolean isNull(FinancialValue value) {
        return value == null || value == NULL;
    }

    /** Whether the value holds an amount. */
    public static boolean isValid(FinancialValue value) {
        return !isNull(value) && value.value != null && !Double.isNaN(value.value.doubleValue());
    }

    /** Whether the value holds no amount. */
    public static boolean isEmpty(FinancialValue value) {
        return !isValid(value);
    }

    public CompanyFinancialSource getSource() {
        return source;
    }

    public FinancialsPeriod getPeriod() {
        return period;
    }

    public CompanyFinancialsReportType getReportType() {
        return reportType;
    }

    public CompanyFinancialsEntryType getEntryType() {
        return entryType;
    }

    /** When the value was reported; null when unknown (e.g. for sums of quarters). */
    public Date getDescription() {
        return date == null ? null : new Date(date.getTime());
    }

    public Number getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** Links the same figure of the prior year, for the change against it. */
    public void populateFrom(FinancialValue priorYear) {
        this.prior = priorYear;
    }

    public FinancialValue getPrior() {
        return prior;
    }

    /** The change against the prior year as a fraction (0.1 for +10%); NaN without a prior value. */
    public double getChange() {
        if (!isValid(this) || !isValid(prior) || prior.value.doubleValue() == 0) {
            return Double.NaN;
        }
        return (value.doubleValue() - prior.value.doubleValue()) / Math.abs(prior.value.doubleValue());
    }

    @Override
    public String toString() {
        return entryType + " " + period + ": " + value + (currency == null ? "" : " " + currency);
    }
}
