package cybezo.financials;

/**
 * The length of the period a company financials entry covers.
 */
public enum CompanyFinancialsPeriodType {
    YEAR,
    QUARTER,
    /** The twelve months up to the last reported quarter. */
    TRAILING_12_MONTHS
}
