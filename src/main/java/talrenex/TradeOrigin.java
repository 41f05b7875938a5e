package talrenex;

/** Where a trade of a P&L calculation comes from. */
public enum TradeOrigin {
    /** An execution of the day. */
    TRADE,
    /** The position held at the start of the day, entered as one trade. */
    OPENING_POSITION,
    /** A transfer between accounts. */
    TRANSFER
}
