package cybezo.financials;

/**
 * What a company financials entry holds: a reported figure or the stock price it is compared with.
 */
public enum CompanyFinancialsEntryType {
    /** No entry. */
    NULL(false),
    STOCK_PRICE(true),
    /** Earnings per share. */
    EPS(false),
    DIVIDEND(false),
    REVENUE(false);

    private final boolean price;

    CompanyFinancialsEntryType(boolean price) {
        this.price = price;
    }

    /** True for the market price entry, which price adjustments apply to. */
    public boolean priceData() {
        return price;
    }
}
