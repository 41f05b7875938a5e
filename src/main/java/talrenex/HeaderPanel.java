package talrenex;

/** The kind of fee charged on a trade of a P&L calculation. */
public enum HeaderPanel {
    NONE,
    /** No fee: the trade stands for the opening position. */
    OPENING,
    EXCHANGE,
    REGULATORY
}
