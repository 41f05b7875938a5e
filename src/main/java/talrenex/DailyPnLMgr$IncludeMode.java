package talrenex;

/** Which accounts daily P&L is requested for. */
public enum DailyPnLMgr$IncludeMode {
    DEFAULT,
    ALL_ACCOUNTS
}
