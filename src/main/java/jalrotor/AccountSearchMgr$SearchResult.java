package jalrotor;

/** How an account search ended: all matches were returned, or more exist than were sent. */
public enum AccountSearchMgr$SearchResult {
    DONE,
    HAS_MORE,
    FAILED
}
