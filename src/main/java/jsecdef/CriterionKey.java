package jsecdef;

/**
 * The criteria a futures spread table filters its contracts by.
 */
public enum CriterionKey {
    EXPIRY,
    CONTRACT_MONTH,
    MULTIPLIER,
    /** Weekly rather than monthly expiries. */
    WEEKLY
}
