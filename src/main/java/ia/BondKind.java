package ia;

/**
 * How a bond's price relates to its cost: a plain bond is taken at its price, a factored bond's
 * outstanding principal is its face times a pool factor, and an inflation-linked bond's price is
 * adjusted by the index ratio of its issue.
 */
public enum BondKind {
    PLAIN,
    FACTORED,
    INFLATION_LINKED;

    /** Whether prices and costs are taken as quoted, without an index adjustment. */
    public boolean isUnadjusted() {
        return this != INFLATION_LINKED;
    }

    /** Whether the price must be scaled by the bond's pool factor. */
    public boolean needsFactor() {
        return this == FACTORED;
    }
}
