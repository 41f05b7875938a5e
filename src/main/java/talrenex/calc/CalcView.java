package talrenex.calc;

/** Which price a position's value and P&L are computed at. */
public enum CalcView {
    /** The last traded price. */
    LAST,
    /** The previous close. */
    CLOSE,
    /** The midpoint of bid and ask. */
    MIDPOINT
}
