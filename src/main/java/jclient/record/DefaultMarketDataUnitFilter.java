package jclient.record;

/**
 * Filter used where no subscription restricts the units: every non-null unit passes.
 */
class DefaultMarketDataUnitFilter implements MarketDataUnitFilter {

    @Override
    public boolean matches(final MarketDataUnit unit) {
        return unit != null;
    }

    @Override
    public boolean matchesAny(final MarketDataUnit... units) {
        for (final MarketDataUnit unit : units) {
            if (matches(unit)) {
                return true;
            }
        }
        return false;
    }
}
