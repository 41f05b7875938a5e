package talrenex.calc;

/** Which P&L figure of a position is asked for. */
public enum PnlType {
    /** Unrealized P&L against the current price. */
    STANDARD,
    /** P&L since the prior close. */
    DAILY
}
