package feature.company.fundamentals.types;

/**
 * How far back the financial summary chart reaches: a number of quarters or of fiscal years.
 */
public enum FinancialSummaryChartPeriod {
    QUARTERS_8(8, true),
    QUARTERS_12(12, true),
    QUARTERS_24(24, true),
    YEARS_5(5, false),
    YEARS_10(10, false);

    private final int count;
    private final boolean quarterly;

    FinancialSummaryChartPeriod(int count, boolean quarterly) {
        this.count = count;
        this.quarterly = quarterly;
    }

    /** The number of periods shown. */
    public int getCount() {
        return count;
    }

    /** Whether the periods are quarters rather than fiscal years. */
    public boolean isQuarterly() {
        return quarterly;
    }

    /** The span in months, e.g. 72 for 24 quarters. */
    public int getMonths() {
        return quarterly ? count * 3 : count * 12;
    }

    @Override
    public String toString() {
        return count + (quarterly ? " Quarters" : " Years");
    }
}
