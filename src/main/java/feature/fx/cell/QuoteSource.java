package feature.fx.cell;

/**
 * Where the quote of a matrix cell comes from: the pair's own contract, or derived from the
 * inverse pair.
 */
public enum QuoteSource {
    PRIMARY,
    DERIVED
}
