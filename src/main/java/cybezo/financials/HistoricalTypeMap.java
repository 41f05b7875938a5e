package cybezo.financials;

import cybezo.historical.chart.HistoricalChartEntryType;

/**
 * Case codes of the entry-type switches in CompanyFinancials, indexed by ordinal. Types without
 * a case map to 0.
 */
final class HistoricalTypeMap {

    /** Chart entry type to company entry type: 1 EPS, 2 dividend, 3 revenue. */
    static final int[] chartEntryTypes = new int[HistoricalChartEntryType.values().length];

    /**
     * Company entry type to the Morningstar currency text: 1 EPS, 2 dividend, 3 revenue, 4 the
     * stock price.
     */
    static final int[] entryTypes = new int[CompanyFinancialsEntryType.values().length];

    static {
        chartEntryTypes[HistoricalChartEntryType.EPS.ordinal()] = 1;
        chartEntryTypes[HistoricalChartEntryType.DIVIDEND.ordinal()] = 2;
        chartEntryTypes[HistoricalChartEntryType.REVENUE.ordinal()] = 3;

        entryTypes[CompanyFinancialsEntryType.EPS.ordinal()] = 1;
        entryTypes[CompanyFinancialsEntryType.DIVIDEND.ordinal()] = 2;
        entryTypes[CompanyFinancialsEntryType.REVENUE.ordinal()] = 3;
        entryTypes[CompanyFinancialsEntryType.STOCK_PRICE.ordinal()] = 4;
    }

    private HistoricalTypeMap() {
    }
}
