package com.ib.nia;

/**
 * Analytics features whose use is counted for feature-usage statistics. Each has a stable tag,
 * the name under which the use is reported.
 */
public enum NiaFeature {
    /** Implied volatility computed locally from bid and ask. */
    FRONTEND_BIDASK_IV("nia.frontendBidAskIv"),
    /** Volatility curves computed locally rather than on the server. */
    FRONTEND_VOL_MODE("nia.frontendVolMode"),
    /** A dividend entered by the user. */
    MANUAL_DIVIDEND("nia.manualDividend"),
    /** An interest rate entered by the user. */
    MANUAL_INTEREST_RATE("nia.manualInterestRate"),
    /** A volatility entered by the user. */
    MANUAL_VOLATILITY("nia.manualVolatility"),
    /** Tax-adjusted dividends switched on. */
    TAX_ADJUSTED_DIVIDEND_ENABLED("nia.taxAdjustedDividend.on"),
    /** Tax-adjusted dividends switched off. */
    TAX_ADJUSTED_DIVIDEND_DISABLED("nia.taxAdjustedDividend.off");

    private final String tag;

    NiaFeature(String tag) {
        this.tag = tag;
    }

    /** The name the use is reported under. */
    public String getTag() {
        return tag;
    }

    /** The feature reported under {@code tag}, or null. */
    public static NiaFeature fromTag(String tag) {
        for (NiaFeature f : values()) {
            if (f.tag.equals(tag)) {
                return f;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return tag;
    }
}
