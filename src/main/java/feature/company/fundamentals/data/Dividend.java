/*
 * Holds one dividend read from an XML element: a type code, an amount parsed from the element
 * text, and four optional dates parsed by FinancialSummary.parseDate. Dividends order by ex-date
 * with missing dates first. Each date text getter returns a formatted string, or an empty one when
 * its date is missing.
 */
package feature.company.fundamentals.data;

import feature.dividends.secondaryOfferingsKey;
import feature.mt.shared.history.Adjustment;

import java.util.Date;

import cybezo.financials.FinsumUtils;

import jutils.CalendarDate;
import jutils.StringUtils;

import mivalia.Util;

import org.w3c.dom.Element;

public class Dividend implements secondaryOfferingsKey, Comparable<Dividend>
{
    /**
     * Type codes for cash and stock dividends; isCashDividend and isStockDividend compare against
     * the same literal values.
     */
    private static final String CASH_CODE = "CD";
    private static final String STOCK_CODE = "SC";
    private final String type;
    private final Double amount;
    private final Date exDate;
    private final Date recordDate;
    private final Date payDate;
    private final Date declarationDate;
    
    public String getType() {
        return this.type;
    }
    
    public Double getAmount() {
        return this.amount;
    }
    
    public Date getExDate() {
        return this.exDate;
    }
    
    public Date getRecordDate() {
        return this.recordDate;
    }
    
    public Date getPayDate() {
        return this.payDate;
    }
    
    public Date getDeclarationDate() {
        return this.declarationDate;
    }
    
    public boolean isCashDividend() {
        return StringUtils.isEqual("CD", this.type);
    }
    
    @Override
    public boolean isStockDividend() {
        return StringUtils.isEqual("SC", this.type);
    }
    
    /**
     * Always OTHER, whatever the type code.
     */
    @Override
    public Adjustment.DividendDistributionType getDistributionType() {
        return Adjustment.DividendDistributionType.OTHER;
    }
    
    public Dividend(final Element element) {
        this.type = Util.getAttribute(element, "type");
        // The amount comes from the element's text, while the four dates come from attributes.
        this.amount = FinsumUtils.parseValue(Util.getText(element));
        this.exDate = FinancialSummary.parseDate(Util.getAttribute(element, "exDate"));
        this.payDate = FinancialSummary.parseDate(Util.getAttribute(element, "payDate"));
        this.recordDate = FinancialSummary.parseDate(Util.getAttribute(element, "recordDate"));
        this.declarationDate = FinancialSummary.parseDate(Util.getAttribute(element, "declarationDate"));
    }
    
    @Override
    public int compareTo(final Dividend dividend) {
        return compareDates(this.exDate, dividend.exDate);
    }
    
    /**
     * A null date sorts before any non-null one: null against null gives 0, null against a date
     * gives -1, and a date against null gives 1. Two dates use Date.compareTo.
     */
    private static int compareDates(final Date date, final Date date2) {
        final StringUtils[] guard = Precision.getGuard();
        Date current = date;
        if (guard == null) {
            if (current == null) {
                return date2 == null ? 0 : -1;
            }
            current = date2;
        }
        if (guard == null) {
            if (current == null) {
                return 1;
            }
            current = date;
        }
        return current.compareTo(date2);
    }
    
    @Override
    public double getAmountValue() {
        return this.getAmount();
    }
    
    @Override
    public String getPayDateText() {
        final StringUtils[] guard = Precision.getGuard();
        if (guard == null) {
            if (this.payDate == null) {
                return "";
            }
        }
        return CalendarDate.formatDate(this.payDate.getTime());
    }
    
    @Override
    public String getRecordDateText() {
        final StringUtils[] guard = Precision.getGuard();
        if (guard == null) {
            if (this.recordDate == null) {
                return "";
            }
        }
        return CalendarDate.formatDate(this.recordDate.getTime());
    }
    
    @Override
    public String getDeclarationDateText() {
        final StringUtils[] guard = Precision.getGuard();
        if (guard == null) {
            if (this.declarationDate == null) {
                return "";
            }
        }
        return CalendarDate.formatDate(this.declarationDate.getTime());
    }
    
    @Override
    public String getExDateText() {
        final StringUtils[] guard = Precision.getGuard();
        if (guard == null) {
            if (this.exDate == null) {
                return "";
            }
        }
        return CalendarDate.formatDate(this.exDate.getTime());
    }
}
