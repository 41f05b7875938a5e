package feature.company.fundamentals.logic;

/**
 * The changes the financial summary chart tells its listeners about.
 */
public final class FinancialSummaryChartEvent {

    /** What changed in the chart. */
    public enum Type {
        /** The contract shown. */
        CONTRACT,
        /** The financial entry types shown. */
        FINANCIAL_TYPES,
        /** The font. */
        FONT,
        /** The market data permissions of the contract. */
        MARKET_DATA_PERMISSIONS,
        /** Whether the chart is observed. */
        OBSERVING_STATUS,
        /** The period of the report items. */
        REPORT_ITEMS_PERIOD,
        /** The status message. */
        STATUS_MESSAGE
    }

    private FinancialSummaryChartEvent() {
    }
}
