package trader.common;

/**
 * The kinds of analytics windows, as their definitions are saved and matched.
 */
public enum WindowType {
    /** The option model view (implied volatility viewer). */
    OPTION_MODEL,
    /** The option term structure. */
    TERM_STRUCTURE,
    /** The 3D volatility surface. */
    VOLATILITY_SURFACE,
    /** The interest rate view. */
    INTEREST_RATE,
    /** The dividend view. */
    DIVIDEND
}
