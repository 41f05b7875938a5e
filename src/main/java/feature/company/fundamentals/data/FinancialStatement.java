/*
 * Parses one financial statement element into header data and line items. The constructor reads
 * the statement type label, then optional text values that default to an empty string and optional
 * sub-objects that default to null. Last it reads the lineItem elements, builds each against the
 * given AccountMap, and keeps them both in a list in document order and in a map by
 * chart-of-account code. Lookups afterwards only read these two collections.
 */
package feature.company.fundamentals.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import jutils.StringUtils;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FinancialStatement
{
    /**
     * Holds the FiscalPeriod passed to the constructor.
     */
    private final FiscalPeriod company;
    private final StatementType statementType;
    private final String periodLength;
    private final StatementPeriodType periodType;
    private final corpEventsKey updateType;
    private final String accountingStandard;
    private final String statementDate;
    private final StatementAuditor auditor;
    private final AuditorOpinion auditorOpinion;
    private final QuoteService source;
    /**
     * Line items in the order their lineItem elements appear; getLineItemAt indexes this list.
     */
    private final ArrayList lineItems;
    /**
     * Keyed by chart-of-account code; for a repeated code the map holds the later item while the
     * list holds both.
     */
    private final Map lineItemMap;
    
    public FiscalPeriod getCompany() {
        return this.company;
    }
    
    public StatementType getStatementType() {
        return this.statementType;
    }
    
    public String getPeriodLength() {
        return this.periodLength;
    }
    
    public StatementPeriodType getPeriodType() {
        return this.periodType;
    }
    
    public corpEventsKey getUpdateType() {
        return this.updateType;
    }
    
    public String getAccountingStandard() {
        return this.accountingStandard;
    }
    
    public String getStatementDate() {
        return this.statementDate;
    }
    
    public StatementAuditor getAuditor() {
        return this.auditor;
    }
    
    public AuditorOpinion getAuditorOpinion() {
        return this.auditorOpinion;
    }
    
    public QuoteService getSource() {
        return this.source;
    }
    
    public FinancialStatement(final AccountMap accountMap, final FiscalPeriod fiscalPeriod, final Element element) {
        final StringUtils[] guard = Precision.getGuard();
        this.lineItems = new ArrayList<>();
        this.lineItemMap = new LinkedHashMap<>();
        this.company = fiscalPeriod;
        final StringUtils[] guard1 = guard;
        // A Type label that matches no StatementType falls back to the first value after an error
        // is logged.
        this.statementType = StatementType.fromLabel(Util.getAttribute(element, "Type"));
        // getElementsByTagName searches all descendants, not only direct children, so the first
        // match anywhere under the element is used.
        final NodeList elementsByTagName = element.getElementsByTagName("PeriodLength");
        String periodLength;
        if (guard1 == null) {
            if (elementsByTagName.getLength() == 0) {
                periodLength = "";
            }
            else {
                periodLength = Util.getText(elementsByTagName.item(0));
            }
        }
        else {
            periodLength = Util.getText(elementsByTagName.item(0));
        }
        this.periodLength = periodLength;
        final NodeList elementsByTagName2 = element.getElementsByTagName("periodType");
        // An absent optional section leaves its field null, unlike the text values, which become
        // empty strings.
        this.periodType = elementsByTagName2.getLength() == 0 ? null : new StatementPeriodType((Element)elementsByTagName2.item(0));
        final NodeList elementsByTagName3 = element.getElementsByTagName("UpdateType");
        this.updateType = elementsByTagName3.getLength() == 0 ? null : new corpEventsKey((Element)elementsByTagName3.item(0));
        final NodeList elementsByTagName4 = element.getElementsByTagName("AccountingStd");
        String accountingStandard;
        if (guard1 == null) {
            if (elementsByTagName4.getLength() == 0) {
                accountingStandard = "";
            }
            else {
                accountingStandard = Util.getText(elementsByTagName4.item(0));
            }
        }
        else {
            accountingStandard = Util.getText(elementsByTagName4.item(0));
        }
        this.accountingStandard = accountingStandard;
        final NodeList elementsByTagName5 = element.getElementsByTagName("StatementDate");
        String statementDate;
        if (guard1 == null) {
            if (elementsByTagName5.getLength() == 0) {
                statementDate = "";
            }
            else {
                statementDate = Util.getText(elementsByTagName5.item(0));
            }
        }
        else {
            statementDate = Util.getText(elementsByTagName5.item(0));
        }
        this.statementDate = statementDate;
        final NodeList elementsByTagName6 = element.getElementsByTagName("AuditorName");
        this.auditor = elementsByTagName6.getLength() == 0 ? null : new StatementAuditor((Element)elementsByTagName6.item(0));
        final NodeList elementsByTagName7 = element.getElementsByTagName("AuditorOpinion");
        this.auditorOpinion = elementsByTagName7.getLength() == 0 ? null : new AuditorOpinion((Element)elementsByTagName7.item(0));
        final NodeList elementsByTagName8 = element.getElementsByTagName("Source");
        this.source = elementsByTagName8.getLength() == 0 ? null : new QuoteService((Element)elementsByTagName8.item(0));
        final NodeList elementsByTagName9 = element.getElementsByTagName("lineItem");
        int n = 0;
        while (n < elementsByTagName9.getLength()) {
            // Each LineItem receives this statement while the constructor is still running: the
            // header fields are already set, but the line item collections are still being filled.
            final LineItem lineItem = new LineItem(accountMap, this, (Element)elementsByTagName9.item(n));
            this.lineItems.add(lineItem);
            this.lineItemMap.put(lineItem.getCoaCode(), lineItem);
            ++n;
            if (guard1 != null) {
                break;
            }
        }
        if (!StringUtils.isEnabled()) {
            Precision.setGuard(new StringUtils[1]);
        }
    }
    
    /**
     * Returns null when no line item has that code.
     */
    public LineItem getLineItem(final String s) {
        return (LineItem)this.lineItemMap.get(s);
    }
    
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getLineItemCount() - 1.
     */
    public LineItem getLineItemAt(final int n) {
        return (LineItem)this.lineItems.get(n);
    }
    
    public int getLineItemCount() {
        return this.lineItems.size();
    }
}
