package talrenex.calc;

/** Which price a position value is taken at. */
public enum PriceMode {
    /** The current market price. */
    MARKET,
    /** The reference price, e.g. the prior close. */
    REFERENCE
}
