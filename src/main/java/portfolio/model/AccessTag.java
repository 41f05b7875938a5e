package portfolio.model;

/**
 * Tag type of the package-internal constructors (such as CurrencyMarketValue's); it has no
 * instances, callers pass null.
 */
final class AccessTag {
    private AccessTag() {
    }
}
