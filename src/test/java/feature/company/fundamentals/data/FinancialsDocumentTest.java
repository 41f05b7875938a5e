package feature.company.fundamentals.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.StringReader;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Reading a company's financial statements document: its ids, its periods by type and statement, and line items by account code. */
class FinancialsDocumentTest {

    private static final String COA = "<COAMap>"
            + "<mapItem coaCode=\"NINC\" statementType=\"INC\" lineID=\"30\">Net Income</mapItem>"
            + "<mapItem coaCode=\"SREV\" statementType=\"INC\" lineID=\"10\">Revenue</mapItem>"
            + "<mapItem coaCode=\"ATOT\" statementType=\"BAL\" lineID=\"5\">Total Assets</mapItem>"
            + "</COAMap>";

    private static String period(String type, String year, String revenue, String assets) {
        return "<FiscalPeriod Type=\"" + type + "\" EndDate=\"" + year + "-12-31\" FiscalYear=\"" + year + "\">"
                + "<Statement Type=\"INC\"><FPHeader><PeriodLength>12</PeriodLength></FPHeader>"
                + "<lineItem coaCode=\"SREV\">" + revenue + "</lineItem><lineItem coaCode=\"NINC\">1</lineItem></Statement>"
                + "<Statement Type=\"BAL\"><lineItem coaCode=\"ATOT\">" + assets + "</lineItem></Statement>"
                + "</FiscalPeriod>";
    }

    private static FinancialsDocument parse(String body) {
        return FinancialsDocument.parse(new StringReader(
                "<ReportFinancialStatements Major=\"1\" Minor=\"0\" Revision=\"2\">" + body + "</ReportFinancialStatements>"));
    }

    private static final String FULL = "<CoIDs><CoID Type=\"CompanyName\">Acme Corp</CoID></CoIDs>"
            + "<Issues><Issue ID=\"1\" Type=\"C\" Desc=\"Common\"><IssueID Type=\"Ticker\">ACME</IssueID>"
            + "<IssueID Type=\"ISIN\">US0000000001</IssueID><IssueID Type=\"ISIN\">US0000000002</IssueID></Issue></Issues>"
            + "<ReportingCurrency Type=\"USD\">U.S. Dollars</ReportingCurrency>" + COA
            + "<FinancialStatements><AnnualPeriods>" + period("Annual", "2021", "200", "900") + period("Annual", "2020", "150", "800")
            + "</AnnualPeriods><InterimPeriods>" + period("Interim", "2022", "60", "950") + "</InterimPeriods></FinancialStatements>";

    @Test
    void documentReadsIdsAndTheLineItemOfEachPeriodByAccountCode() {
        FinancialsDocument doc = parse(FULL);
        assertEquals("2", doc.getRevision());
        assertEquals("US0000000001", doc.getIsin()); // the first ISIN of the issue ids
        assertEquals("U.S. Dollars", doc.getReportingCurrency());
        assertEquals("Acme Corp", doc.getCoIds().getIds().get(0).getValue());

        assertEquals("200", doc.getRecordByName("SREV", FiscalPeriodType.ANNUAL, 0).getLabel());
        assertEquals("150", doc.getRecordByName("SREV", FiscalPeriodType.ANNUAL, 1).getLabel());
        assertEquals("800", doc.getRecordByName("ATOT", FiscalPeriodType.ANNUAL, 1).getLabel()); // balance sheet bucket
        assertEquals("60", doc.getRecordByName("SREV", FiscalPeriodType.INTERIM, 0).getLabel());
        assertEquals("950", doc.getRecordByName("ATOT", FiscalPeriodType.INTERIM, 0).getLabel());
    }

    @Test
    void periodsKeepTheirAttributesAndStatementsGoToTheirTypeBucket() {
        FinancialsDocument doc = parse(FULL);
        assertEquals(2, doc.getAnnualPeriods().size());
        assertEquals(1, doc.getInterimPeriods().size());
        FiscalPeriod latest = doc.getAnnualPeriods().getPeriod(0);
        assertEquals("2021", latest.getFiscalYear());
        assertEquals("2021-12-31", latest.getEndDate());
        assertSame(FiscalPeriodType.ANNUAL, latest.getPeriodType());
        assertSame(FiscalPeriodType.INTERIM, doc.getInterimPeriods().getPeriod(0).getPeriodType());

        FinancialStatement income = latest.getIncomeStatement();
        assertSame(StatementType.INCOME, income.getStatementType());
        assertSame(StatementType.BALANCE, latest.getBalanceSheet().getStatementType());
        assertNull(latest.getCashFlowStatement()); // absent from the period
        assertEquals("12", income.getPeriodLength());
        assertEquals("", latest.getBalanceSheet().getPeriodLength()); // missing header text is empty
        assertSame(income, doc.getBucket(FiscalPeriodType.ANNUAL, StatementType.INCOME).getStatement(0));
        assertSame(latest.getBalanceSheet(), doc.getBucket(FiscalPeriodType.ANNUAL, StatementType.BALANCE).getStatement(0));
        assertNull(doc.getBucket(FiscalPeriodType.INTERIM, StatementType.CASH_FLOW).getStatement(0)); // the period has none
        assertNull(income.getLineItem("ATOT")); // a code of another statement
        assertEquals(2, income.getLineItemCount());
    }

    @Test
    void accountMapGroupsCodesByStatementInLineOrderAndCollectsTheirItems() {
        FinancialsDocument doc = parse(FULL);
        AccountMap coa = doc.getCoaMap();
        List<String> income = coa.getItemsByType(StatementType.INCOME).stream().map(ChartOfAccount::getCode).collect(Collectors.toList());
        assertEquals(List.of("SREV", "NINC"), income); // by line id, not document order
        assertEquals(List.of("ATOT"), coa.getItemsByType(StatementType.BALANCE).stream().map(ChartOfAccount::getCode).collect(Collectors.toList()));
        assertSame(StatementType.BALANCE, coa.getItem("ATOT").getStatementType());
        // every period's revenue item is registered with the revenue account
        assertEquals(List.of("200", "150", "60"),
                coa.getItem("SREV").getLineItems().stream().map(LineItem::getLabel).collect(Collectors.toList()));
        assertSame(coa.getItem("SREV"), doc.getRecordByName("SREV", FiscalPeriodType.ANNUAL, 0).getCoa());
    }

    @Test
    void statementTypeLabelsMapAndUnknownOnesFallBackToIncome() {
        assertSame(StatementType.INCOME, StatementType.fromLabel("INC"));
        assertSame(StatementType.BALANCE, StatementType.fromLabel("BAL"));
        assertSame(StatementType.CASH_FLOW, StatementType.fromLabel("CAS"));
        assertSame(StatementType.INCOME, StatementType.fromLabel("XYZ"));
        assertSame(StatementType.INCOME, StatementType.fromLabel(null));
    }

    @Test
    void partsMissingFromTheDocumentAreEmptyAndBadXmlGivesNoDocument() {
        FinancialsDocument bare = parse(COA + "<FinancialStatements><AnnualPeriods>"
                + "<FiscalPeriod Type=\"Annual\" FiscalYear=\"2019\"><Statement Type=\"INC\"><lineItem coaCode=\"XXXX\">5</lineItem></Statement></FiscalPeriod>"
                + "</AnnualPeriods></FinancialStatements>");
        assertNull(bare.getIsin());
        assertNull(bare.getReportingCurrency());
        assertEquals(0, bare.getInterimPeriods().size());
        LineItem unknown = bare.getAnnualPeriods().getPeriod(0).getIncomeStatement().getLineItem("XXXX");
        assertEquals("5", unknown.getLabel());
        assertNull(unknown.getCoa()); // a code the map lacks: kept but unregistered
        assertNull(FinancialsDocument.parse(new StringReader("<ReportFinancialStatements><Issues>")));
    }
}
