package talrenex;

/** How the commission of a trade of a P&L calculation is known. */
public enum SelectionActionListener {
    NONE,
    /** Reported by the server with the execution. */
    REPORTED,
    /** Estimated before the report came. */
    ESTIMATED
}
