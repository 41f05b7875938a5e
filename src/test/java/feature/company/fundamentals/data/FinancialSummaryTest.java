package feature.company.fundamentals.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Reading a company's financial summary document: revenues, EPS, dividends per share and dividends, each list with its currency. */
class FinancialSummaryTest {

    private static final String SUMMARY = "<ReportSnapshot><Other/><FinancialSummary>"
            + "<EPSs currency=\"USD\">"
            + "<EPS asofDate=\"2023-03-31\" reportType=\"A\" period=\"3M\">1.25</EPS>"
            + "<EPS asofDate=\"2022-12-31\" reportType=\"R\" period=\"12M\">4.5</EPS></EPSs>"
            + "<TotalRevenues currency=\"EUR\"><TotalRevenue asofDate=\"2023-03-31\" period=\"3M\">1000</TotalRevenue></TotalRevenues>"
            + "<DividendPerShares currency=\"GBP\"><DividendPerShare asofDate=\"2023-06-30\" period=\"3M\">0.2</DividendPerShare></DividendPerShares>"
            + "<Dividends currency=\"CHF\">"
            + "<Dividend type=\"CD\" exDate=\"2023-05-10\" recordDate=\"2023-05-11\" payDate=\"2023-06-01\" declarationDate=\"2023-04-20\">0.35</Dividend>"
            + "<Dividend type=\"SC\" exDate=\"30.06.2023\">0.1</Dividend></Dividends>"
            + "</FinancialSummary></ReportSnapshot>";

    private static Date day(String yyyyMMdd) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }

    @Test
    void eachListIsReadWithItsItemsAndCurrency() throws Exception {
        FinancialSummary s = FinancialSummary.parse(new StringReader(SUMMARY));
        assertEquals("USD", s.getEpsCurrency());
        assertEquals("EUR", s.getTotalRevenueCurrency());
        assertEquals("GBP", s.getDividendPerShareCurrency());
        assertEquals("CHF", s.getDividendCurrency());

        List<FinancialItem> eps = new ArrayList<>(s.getEps());
        assertEquals(2, eps.size());
        assertEquals(1.25, eps.get(0).getValue());
        assertEquals(day("2023-03-31"), eps.get(0).getAsOfDate());
        assertEquals("3M", eps.get(0).getPeriod());
        assertEquals("R", eps.get(1).getReportType());
        assertEquals(4.5, eps.get(1).getValue());
        assertEquals(1000.0, s.getTotalRevenues().iterator().next().getValue());
        assertEquals(0.2, s.getDividendPerShares().iterator().next().getValue());

        List<Dividend> dividends = new ArrayList<>(s.getDividends());
        assertEquals(2, dividends.size());
        Dividend cash = dividends.get(0);
        assertTrue(cash.isCashDividend());
        assertEquals(0.35, cash.getAmount());
        assertEquals(day("2023-05-10"), cash.getExDate());
        assertEquals(day("2023-05-11"), cash.getRecordDate());
        assertEquals(day("2023-06-01"), cash.getPayDate());
        assertEquals(day("2023-04-20"), cash.getDeclarationDate());
        assertTrue(dividends.get(1).isStockDividend());
        assertNull(dividends.get(1).getExDate()); // not a yyyy-MM-dd date
    }

    @Test
    void missingListsAreEmptyAndABrokenDocumentGivesNoSummary() {
        FinancialSummary s = FinancialSummary.parse(new StringReader(
                "<FinancialSummary><EPSs currency=\"USD\"><EPS>2</EPS></EPSs></FinancialSummary>"));
        assertEquals(1, s.getEps().size());
        assertTrue(s.getDividends().isEmpty());
        assertTrue(s.getTotalRevenues().isEmpty());
        assertTrue(s.getDividendPerShares().isEmpty());
        assertNull(s.getDividendCurrency());
        assertNull(s.getEps().iterator().next().getAsOfDate());

        assertNull(FinancialSummary.parse(new StringReader("<ReportSnapshot/>")));
        assertNull(FinancialSummary.parse(new StringReader("<FinancialSummary>")));
        assertNull(FinancialSummary.parseDate(""));
        assertNull(FinancialSummary.parseDate("2023-02-30")); // no such day
    }
}
