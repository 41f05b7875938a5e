package jclient.record;

/**
 * DEFAULT_INSTANCE is one shared filter, created when the interface is initialised.
 */
public interface MarketDataUnitFilter {

    static final MarketDataUnitFilter DEFAULT_INSTANCE = new DefaultMarketDataUnitFilter();

    boolean matches(MarketDataUnit unit);

    boolean matchesAny(MarketDataUnit... units);

    /** Whether the unit passes the filter, as matches. */
    default boolean supports(MarketDataUnit unit) {
        return matches(unit);
    }
}
