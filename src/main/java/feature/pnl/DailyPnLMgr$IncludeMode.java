package feature.pnl;

/**
 * Which accounts a daily PnL request for an account spec covers.
 */
public enum DailyPnLMgr$IncludeMode {
    /** The account itself and, for a group or profile, each of its member accounts. */
    DEFAULT;
}
