package cybezo.financials;

import static cybezo.financials.CompanyFinancialsReportType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Which report stage and data source a financial total built from quarters carries: the least final one, skipping unset ones. */
class ReportTypeAndSourcePriorityTest {

    @Test
    void totalOfQuartersTakesTheLeastFinalStageAndSource() {
        CompanyFinancialsReportType type = NULL;
        for (CompanyFinancialsReportType q : new CompanyFinancialsReportType[] {RESTATED, NULL, PRELIMINARY, ANNOUNCED}) {
            type = getLowestPriorityNotNull(type, q);
        }
        assertEquals(PRELIMINARY, type);
        CompanyFinancialSource source = CompanyFinancialSource.NULL;
        for (CompanyFinancialSource q : new CompanyFinancialSource[] {CompanyFinancialSource.MORNINGSTAR, CompanyFinancialSource.NULL,
                CompanyFinancialSource.REUTERS}) {
            source = CompanyFinancialSource.getLowestPriorityNotNull(source, q);
        }
        assertEquals(CompanyFinancialSource.REUTERS, source);
    }

    @Test
    void plainLowestAndHighestCountUnsetAsLowest() {
        assertEquals(NULL, getLowestPriority(NULL, RESTATED));
        assertEquals(ANY, getLowestPriority(PRELIMINARY, ANY));
        assertEquals(RESTATED, getHighestPriority(RESTATED, ANNOUNCED));
        assertEquals(ANY, getHighestPriority(NULL, ANY));
        assertEquals(CompanyFinancialSource.MORNINGSTAR,
                CompanyFinancialSource.getHighestPriority(CompanyFinancialSource.REUTERS, CompanyFinancialSource.MORNINGSTAR));
        assertEquals(CompanyFinancialSource.NULL,
                CompanyFinancialSource.getLowestPriority(CompanyFinancialSource.NULL, CompanyFinancialSource.REUTERS));
    }

    @Test
    void onlyAnnouncedAndRestatedAreHistoricalAndNullMeansUnset() {
        assertTrue(ANNOUNCED.isHistorical() && RESTATED.isHistorical());
        assertFalse(PRELIMINARY.isHistorical() || ANY.isHistorical() || NULL.isHistorical());
        assertTrue(CompanyFinancialsReportType.isNull(null) && CompanyFinancialsReportType.isNull(NULL));
        assertFalse(CompanyFinancialsReportType.isNull(ANY));
        assertTrue(CompanyFinancialSource.isNull(null) && CompanyFinancialSource.isNull(CompanyFinancialSource.NULL));
    }
}
