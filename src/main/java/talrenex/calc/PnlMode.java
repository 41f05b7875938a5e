package talrenex.calc;

/** Which P&L a calculation gives. */
public enum PnlMode {
    /** Unrealized and realized together. */
    DEFAULT,
    UNREALIZED,
    REALIZED
}
