package optionmodel;

/** Which option price an implied volatility (and the greeks taken at it) is solved from. */
public enum VolatilityPriceMethod {
    BID,
    ASK,
    LAST,
    /** Midpoint of bid and ask. */
    MID
}
