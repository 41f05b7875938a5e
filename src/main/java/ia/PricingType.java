package ia;

/**
 * How the prices of a contract relate to its money amounts: directly (price times multiplier),
 * as a money price, as a bond's money price (divided by its factor), as a percent of par, or as a
 * yield that no money amount converts to.
 */
public enum PricingType {
    DIRECT,
    MONETARY,
    BOND,
    PERCENT_OF_PAR,
    YIELD;

    /** The price is a money amount per unit of the multiplier. */
    public boolean usesMonetaryPrice() {
        return this == MONETARY || this == BOND;
    }

    public boolean isBond() {
        return this == BOND;
    }
}
