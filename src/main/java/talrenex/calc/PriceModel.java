package talrenex.calc;

/** Which price a P&L is measured against. */
public enum PriceModel {
    /** The price passed in by the caller. */
    GIVEN,
    /** The market price the server last reported for the position. */
    MARKET
}
