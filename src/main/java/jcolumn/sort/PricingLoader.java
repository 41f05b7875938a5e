package jcolumn.sort;

/**
 * How prices are loaded for a sort: as they are, or refreshed first.
 */
public enum PricingLoader {
    DEFAULT,
    REFRESH
}
