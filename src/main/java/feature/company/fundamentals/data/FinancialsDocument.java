/*
 * Parses a financial statements XML document into identifiers, issue data, general and statement
 * info, notes, reporting currency, ISIN, the chart-of-account map, and the annual and interim
 * fiscal periods. Each fiscal period is built with the chart-of-account map. Its income, balance
 * and cash flow statements are added to the matching StatementBucket in periodTable, so each
 * bucket follows the order of the FiscalPeriod elements. A lookup goes from an account code
 * through the AccountMap to its statement type, then to the bucket, the nth statement and the line
 * item.
 */
package feature.company.fundamentals.data;

import feature.company.fundamentals.data.common.CompanyId;
import feature.company.fundamentals.data.common.CompanyIds;
import feature.company.fundamentals.data.common.GeneralInfo;
import feature.company.fundamentals.data.common.Issue;
import feature.company.fundamentals.data.common.Issues;
import feature.company.fundamentals.data.common.StatementInfo;

import java.io.Reader;

import jutils.StringUtils;

import mivalia.Util;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parsed financial statements document. periodTable holds one StatementBucket per fiscal period type and
 * statement type.
 */
public class FinancialsDocument
{
    /**
     * Read from the root element's Major, Minor and Revision attributes.
     */
    private final String major;
    private final String minor;
    private final String revision;
    private final CompanyIds coIds;
    private final Issues issues;
    private final GeneralInfo generalInfo;
    private final StatementInfo statementInfo;
    private final ActionHelper notes;
    private final FiscalPeriods annualPeriods;
    private final FiscalPeriods interimPeriods;
    /**
     * Null when the document has no COAMap element; the fiscal periods are then built with a null
     * map, and getRecordByName fails.
     */
    private AccountMap coaMap;
    private final String reportingCurrency;
    private final String isin;
    private final StatementBucket[][] periodTable;
    
    public String getMajor() {
        return this.major;
    }
    
    public String getMinor() {
        return this.minor;
    }
    
    public String getRevision() {
        return this.revision;
    }
    
    public CompanyIds getCoIds() {
        return this.coIds;
    }
    
    public Issues getIssues() {
        return this.issues;
    }
    
    public GeneralInfo getGeneralInfo() {
        return this.generalInfo;
    }
    
    public StatementInfo getStatementInfo() {
        return this.statementInfo;
    }
    
    public ActionHelper getNotes() {
        return this.notes;
    }
    
    public String getIsin() {
        return this.isin;
    }
    
    public String getReportingCurrency() {
        return this.reportingCurrency;
    }
    
    public AccountMap getCoaMap() {
        return this.coaMap;
    }
    
    public FiscalPeriods getAnnualPeriods() {
        return this.annualPeriods;
    }
    
    public FiscalPeriods getInterimPeriods() {
        return this.interimPeriods;
    }
    
    /**
     * Any exception during parsing or building is logged and turns into a null return, so callers
     * must check for null.
     */
    public static final FinancialsDocument parse(final Reader reader) {
        FinancialsDocument financialsDocument = null;
        try {
            financialsDocument = new FinancialsDocument(Util.parse(new InputSource(reader)).getDocumentElement());
        }
        catch (Exception ex) {
            StringUtils.logException(ex);
        }
        return financialsDocument;
    }
    
    public FinancialsDocument(final Element element) {
        final StringUtils[] guard = Precision.getGuard();
        this.coIds = new CompanyIds();
        this.issues = new Issues();
        this.annualPeriods = new FiscalPeriods();
        this.interimPeriods = new FiscalPeriods();
        // Sized from both VALUES arrays, so every type's getIndex() must stay below the length of
        // its VALUES array.
        this.periodTable = new StatementBucket[FiscalPeriodType.VALUES.length][StatementType.VALUES.length];
        this.major = Util.getAttribute(element, "Major");
        this.minor = Util.getAttribute(element, "Minor");
        this.revision = Util.getAttribute(element, "Revision");
        final StringUtils[] guard1 = guard;
        // getElementsByTagName matches descendants at any depth, so CoID and Issue elements are
        // collected wherever they sit under the root.
        NodeList elementsByTagName = element.getElementsByTagName("CoID");
        int n = 0;
        while (true) {
            if (n < elementsByTagName.getLength()) {
                this.coIds.addId(new CompanyId((Element)elementsByTagName.item(n)));
                ++n;
                if (guard1 != null) {
                    break;
                }
                if (guard1 == null) {
                    continue;
                }
                StringUtils.restore(StringUtils.snapshot());
            }
            elementsByTagName = element.getElementsByTagName("Issue");
            break;
        }
        int n2 = 0;
        while (true) {
            if (n2 < elementsByTagName.getLength()) {
                this.issues.addIssue(new Issue((Element)elementsByTagName.item(n2)));
                ++n2;
                if (guard1 != null) {
                    break;
                }
                if (guard1 == null) {
                    continue;
                }
            }
            elementsByTagName = element.getElementsByTagName("CoGeneralInfo");
            break;
        }
        this.generalInfo = elementsByTagName.getLength() == 0 ? null : new GeneralInfo((Element)elementsByTagName.item(0));
        final NodeList elementsByTagName2 = element.getElementsByTagName("StatementInfo");
        this.statementInfo = elementsByTagName2.getLength() == 0 ? null : new StatementInfo((Element)elementsByTagName2.item(0));
        final NodeList elementsByTagName3 = element.getElementsByTagName("Notes");
        this.notes = elementsByTagName3.getLength() == 0 ? null : new ActionHelper((Element)elementsByTagName3.item(0));
        // A missing ReportingCurrency gives null here, whereas FinancialStatement uses an empty
        // string for missing text values.
        NodeList sectionNodes = element.getElementsByTagName("ReportingCurrency");
        String reportingCurrency;
        if (guard1 == null) {
            if (sectionNodes.getLength() == 0) {
                reportingCurrency = null;
            }
            else {
                reportingCurrency = Util.getText(sectionNodes.item(0));
            }
        }
        else {
            reportingCurrency = Util.getText(sectionNodes.item(0));
        }
        this.reportingCurrency = reportingCurrency;
        String isin = null;
        // The ISIN is the text of the first IssueID whose Type attribute is ISIN; if there is none
        // it stays null.
        final NodeList elementsByTagName4 = element.getElementsByTagName("IssueID");
        int n3 = 0;
        while (n3 < elementsByTagName4.getLength()) {
            final Element issueId = (Element)elementsByTagName4.item(n3);
            if (guard1 != null) {
                continue;
            }
            if (StringUtils.isEqual("ISIN", Util.getAttribute(issueId, "Type"))) {
                isin = Util.getText(issueId);
                break;
            }
            ++n3;
        }
        this.isin = isin;
        // Every table cell gets a StatementBucket before any period is added, so addStatement never meets
        // an empty cell.
        int i = 0;
        int count;
        while (true) {
            if (i < FiscalPeriodType.VALUES.length) {
                count = 0;
                if (guard1 != null) {
                    break;
                }
                int n4 = count;
                while (true) {
                    if (n4 < StatementType.VALUES.length) {
                        this.periodTable[i][n4] = new StatementBucket();
                        ++n4;
                        if (guard1 != null) {
                            break;
                        }
                        if (guard1 == null) {
                            continue;
                        }
                    }
                    ++i;
                    break;
                }
                if (guard1 == null) {
                    continue;
                }
            }
            final NodeList elementsByTagName5 = element.getElementsByTagName("COAMap");
            // Built before the periods, because each FiscalPeriod below receives it.
            this.coaMap = elementsByTagName5.getLength() == 0 ? null : new AccountMap((Element)elementsByTagName5.item(0));
            sectionNodes = element.getElementsByTagName("AnnualPeriods");
            count = sectionNodes.getLength();
            break;
        }
        NodeList periodNodes;
        periods: {
            if (guard1 == null) {
                annual: {
                    if (count != 0) {
                        // Only the first AnnualPeriods element is read, and its FiscalPeriod
                        // descendants are taken in document order.
                        final NodeList annualNodes = ((Element)sectionNodes.item(0)).getElementsByTagName("FiscalPeriod");
                        int n5 = 0;
                        do {
                            if (n5 >= annualNodes.getLength()) {
                                break;
                            }
                            final FiscalPeriod fiscalPeriod = new FiscalPeriod(this.coaMap, (Element)annualNodes.item(n5));
                            this.annualPeriods.addPeriod(fiscalPeriod);
                            // Each period adds one statement to each of the three ANNUAL buckets,
                            // in the same period order for all three.
                            this.periodTable[FiscalPeriodType.ANNUAL.getIndex()][StatementType.INCOME.getIndex()].addStatement(fiscalPeriod.getIncomeStatement());
                            this.periodTable[FiscalPeriodType.ANNUAL.getIndex()][StatementType.BALANCE.getIndex()].addStatement(fiscalPeriod.getBalanceSheet());
                            this.periodTable[FiscalPeriodType.ANNUAL.getIndex()][StatementType.CASH_FLOW.getIndex()].addStatement(fiscalPeriod.getCashFlowStatement());
                            ++n5;
                            if (guard1 != null) {
                                break annual;
                            }
                        } while (guard1 == null);
                    }
                    sectionNodes = element.getElementsByTagName("InterimPeriods");
                }
                periodNodes = sectionNodes;
                if (guard1 != null) {
                    break periods;
                }
                count = periodNodes.getLength();
            }
            // Without an InterimPeriods element the constructor ends here; a missing AnnualPeriods
            // element does not stop the interim periods from being read.
            if (count == 0) {
                return;
            }
            periodNodes = sectionNodes;
        }
        final NodeList interimNodes = ((Element)periodNodes.item(0)).getElementsByTagName("FiscalPeriod");
        int n6 = 0;
        while (n6 < interimNodes.getLength()) {
            final FiscalPeriod fiscalPeriod2 = new FiscalPeriod(this.coaMap, (Element)interimNodes.item(n6));
            this.interimPeriods.addPeriod(fiscalPeriod2);
            // Interim periods fill the INTERIM row of the table in the same way.
            this.periodTable[FiscalPeriodType.INTERIM.getIndex()][StatementType.INCOME.getIndex()].addStatement(fiscalPeriod2.getIncomeStatement());
            this.periodTable[FiscalPeriodType.INTERIM.getIndex()][StatementType.BALANCE.getIndex()].addStatement(fiscalPeriod2.getBalanceSheet());
            this.periodTable[FiscalPeriodType.INTERIM.getIndex()][StatementType.CASH_FLOW.getIndex()].addStatement(fiscalPeriod2.getCashFlowStatement());
            ++n6;
            if (guard1 != null) {
                break;
            }
        }
    }
    
    /**
     * Cells are filled in the constructor, so a defined type pair has a bucket even when no period
     * was parsed.
     */
    public StatementBucket getBucket(final FiscalPeriodType fiscalPeriodType, final StatementType statementType) {
        return this.periodTable[fiscalPeriodType.getIndex()][statementType.getIndex()];
    }
    
    /**
     * Resolves the code through the AccountMap; for an unknown code getItem returns null, and the
     * next call throws NullPointerException.
     */
    public LineItem getRecordByName(final String s, final FiscalPeriodType fiscalPeriodType, final int n) {
        return this.getRecordByItem(this.getCoaMap().getItem(s), fiscalPeriodType, n);
    }
    
    /**
     * Example: a BALANCE account with ANNUAL and n = 0 reads periodTable[ANNUAL.getIndex()][1],
     * takes statement 0 and looks up the account code there. The result is null when that
     * statement lacks the item.
     */
    public LineItem getRecordByItem(final ChartOfAccount chartOfAccount, final FiscalPeriodType fiscalPeriodType, final int n) {
        return this.periodTable[fiscalPeriodType.getIndex()][chartOfAccount.getStatementType().getIndex()].getStatement(n).getLineItem(chartOfAccount.getCode());
    }
}
