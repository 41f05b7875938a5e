/*
 * Stores EPS and revenue values for one yearly period in CompanyFinancials and reads them back
 * through HistoricalChartEntryType. The test also sets the primary, secondary and tertiary texts
 * and values, then reads them back through getTextFor by source and entry type.
 */
package cybezo.financials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Date;

import org.junit.jupiter.api.Test;

import cybezo.historical.chart.HistoricalChartEntryType;

import optionmodel.order.ContractInfo;

/** Chart entry types and Morningstar currency texts resolved through the entry-type map. */
class CompanyFinancialsEntryTypeMapTest {

    @Test
    void chartEntryTypesFindTheStoredValues() {
        CompanyFinancials financials = new CompanyFinancials(ContractInfo.EMPTY);
        // One yearly period for 2020, dated at epoch 0.
        FinancialsPeriod period = new FinancialsPeriod(CompanyFinancialsPeriodType.YEAR, 2020, 0, new Date(0), true);
        financials.addEntry(period);
        financials.addValue(CompanyFinancialSource.REUTERS, period, CompanyFinancialsReportType.ANNOUNCED,
                CompanyFinancialsEntryType.EPS, new Date(0), 1.5, "USD");
        financials.addValue(CompanyFinancialSource.REUTERS, period, CompanyFinancialsReportType.ANNOUNCED,
                CompanyFinancialsEntryType.REVENUE, new Date(0), 900, "USD");

        // Chart EPS and REVENUE find the company EPS value 1.5 and REVENUE value 900 stored above.
        assertEquals(1.5, financials.getValueFor(period, HistoricalChartEntryType.EPS).getValue().doubleValue());
        assertEquals(900, financials.getValueFor(period, HistoricalChartEntryType.REVENUE).getValue().intValue());
        // No dividend value was added, so the shared FinancialValue.NULL comes back.
        assertSame(FinancialValue.NULL, financials.getValueFor(period, HistoricalChartEntryType.DIVIDEND));
        // Chart types without a company counterpart look up the NULL type.
        assertSame(FinancialValue.NULL, financials.getValueFor(period, HistoricalChartEntryType.RATING_BUY));
    }

    @Test
    void morningstarTextsFollowTheEntryType() {
        CompanyFinancials financials = new CompanyFinancials(ContractInfo.EMPTY);
        financials.setPrimaryValue("R");
        financials.setPrimaryText("REV");
        financials.setSecondaryText("EPS");
        financials.setTertiaryText("DPS");
        financials.setSecondaryValue("PX");

        CompanyFinancialSource ms = CompanyFinancialSource.MORNINGSTAR;
        // For Morningstar, EPS reads the secondary text, DIVIDEND the tertiary text, REVENUE the
        // primary text and STOCK_PRICE the secondary value; NULL gives an empty string.
        assertEquals("EPS", financials.getTextFor(ms, CompanyFinancialsEntryType.EPS));
        assertEquals("DPS", financials.getTextFor(ms, CompanyFinancialsEntryType.DIVIDEND));
        assertEquals("REV", financials.getTextFor(ms, CompanyFinancialsEntryType.REVENUE));
        assertEquals("PX", financials.getTextFor(ms, CompanyFinancialsEntryType.STOCK_PRICE));
        assertEquals("", financials.getTextFor(ms, CompanyFinancialsEntryType.NULL));
        // Under Reuters the NULL type reads the primary value instead.
        assertEquals("R", financials.getTextFor(CompanyFinancialSource.REUTERS, CompanyFinancialsEntryType.NULL));
    }
}
