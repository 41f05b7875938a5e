package talrenex;

/** How a commission entry changes the amount of a trade. */
public enum CommissionKind {
    /** The amount replaces what the trade had. */
    REPORTED,
    /** The amount is added to what the trade had. */
    ADJUSTMENT
}
