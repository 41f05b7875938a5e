package feature.company.fundamentals.data;

import cybezo.financials.FinsumUtils;

import java.util.Date;

import mivalia.Util;

import org.w3c.dom.Element;

/**
 * One figure of a financial summary, such as the earnings per share of a period: its value, the
 * date it is as of, the report type (annual, restated, ...) and the length of its period.
 */
public class FinancialItem implements Comparable<FinancialItem> {
    private final Double value;
    private final Date asOfDate;
    private final String reportType;
    private final String period;

    /** Reads the element's text as the value and its asofDate, reportType and period attributes. */
    public FinancialItem(Element element) {
        this.value = FinsumUtils.parseValue(Util.getText(element));
        this.asOfDate = FinancialSummary.parseDate(Util.getAttribute(element, "asofDate"));
        this.reportType = Util.getAttribute(element, "reportType");
        this.period = Util.getAttribute(element, "period");
    }

    /** The figure; null when the text was not a number. */
    public Double getValue() {
        return value;
    }

    public Date getAsOfDate() {
        return asOfDate;
    }

    public String getReportType() {
        return reportType;
    }

    /** The length of the period the figure covers, such as "3M" or "12M". */
    public String getPeriod() {
        return period;
    }

    /** Items sort by their as-of date, undated items first. */
    @Override
    public int compareTo(FinancialItem other) {
        if (asOfDate == null) {
            return other.asOfDate == null ? 0 : -1;
        }
        return other.asOfDate == null ? 1 : asOfDate.compareTo(other.asOfDate);
    }

    @Override
    public String toString() {
        return period + " " + asOfDate + ": " + value;
    }
}
