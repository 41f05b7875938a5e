package com.ib.chart.timesales;

/**
 * The tick stream a time and sales query asks for. A combo's quotes are read as separate BID and
 * ASK queries; a single contract is read as trades, last prices or midpoints.
 */
public enum QueryKind {
    BID("Bid"),
    ASK("Ask"),
    MIDPOINT("Midpoint"),
    TRADES("Trades"),
    LAST("Last");

    private final String displayName;

    QueryKind(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** True for the quote-side kinds (bid and ask), false for trade-based ones. */
    public boolean isQuote() {
        return this == BID || this == ASK;
    }
}
