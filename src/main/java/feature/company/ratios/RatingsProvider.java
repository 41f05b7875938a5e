package feature.company.ratios;

/**
 * The fundamental ratios other features look up in a company's ratios.
 */
public final class RatingsProvider {

    /** The company's market capitalization. */
    public static final RatioDefinition MARKET_CAP = RatioField.MARKET_CAP;

    private RatingsProvider() {
    }
}
