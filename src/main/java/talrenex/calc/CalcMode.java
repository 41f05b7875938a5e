package talrenex.calc;

/** Which positions a value or P&L calculation covers. */
public enum CalcMode {
    /** Long and short positions together. */
    DEFAULT,
    /** Long positions only. */
    LONG,
    /** Short positions only. */
    SHORT
}
