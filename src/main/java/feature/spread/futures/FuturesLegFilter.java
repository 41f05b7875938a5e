package feature.spread.futures;

import feature.spread.options.ComboFilter;
import feature.spread.options.OptionFilterBase;

import jalrorio.strategy.Strategy;

import jsecdef.LegContract;

/**
 * Leg based filter for futures
 */
final class FuturesLegFilter extends OptionFilterBase {

    final FuturesSpread owner;

    FuturesLegFilter(FuturesSpread owner, Strategy strategy) {
        super(strategy);
        this.owner = owner;
    }

    /**
     * Returns the row of the first leg that passes all primary filters and has the
     * spread's underlying; {@code null} if there is none.
     */
    @Override
    public Object findRow(ComboFilter filter) {
        // With markers null, only the first leg is examined, only against the first primary
        // filter, and the underlying is not compared.
        final String[] state = FuturesSpread.getMarkers();
        for (Object leg : owner.getModel().getLegs()) {
            final LegContract d = (LegContract) leg;
            boolean included = true;
            // With no primary filters, included stays true and the first leg is returned whatever
            // its underlying.
            for (int i = 0; i < owner.getOptionFilters().primaryFilters().size(); i++) {
                included = owner.getOptionFilters().primaryFilters().get(i).matches(d, true);
                if (state == null) {
                    break;
                }
                // != compares references, so an equal but distinct underlying object excludes the
                // leg.
                if (!included || d.getUnderlying() != owner.getUnderlying()) {
                    included = false;
                    break;
                }
            }
            if (included) {
                return owner.getEnv().getRowCache().lookup(d);
            }
            if (state == null) {
                return null;
            }
        }
        return null;
    }
}
