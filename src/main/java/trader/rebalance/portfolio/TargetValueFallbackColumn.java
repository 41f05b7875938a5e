/*
 * An EntryFilter whose target is zero NLV when ModelRestrictionSupport reports no model for the
 * row. Otherwise it is the source's own target, or Double.MAX_VALUE in NLV when the source has
 * none.
 */
package trader.rebalance.portfolio;

import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue;

import portfolio.model.ModelRestrictionSupport;

final class TargetValueFallbackColumn extends EntryFilter {

    final ConfigGuard owner;

    private TargetValueFallbackColumn(ConfigGuard owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    PortfolioTarget targetFor(DefinitionSource source) {
        if (ModelRestrictionSupport.isNoModel(source.getModelId(), this.owner.getAccountSpec())) {
            return new PortfolioTarget(0.0D, TargetValue.TargetUnit.NLV);
        }
        PortfolioTarget target = source.getTarget();
        // A null target from the source is replaced by a MAX_VALUE target in NLV units rather than
        // returned.
        return target != null ? source.getTarget() : new PortfolioTarget(Double.MAX_VALUE, TargetValue.TargetUnit.NLV);
    }
}
