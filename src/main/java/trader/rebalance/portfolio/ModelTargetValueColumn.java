/*
 * An EntryFilter for model rebalancing. Each row's target is the source's model target value in
 * NLV units, but zero when ModelRestrictionSupport reports no model for the row's model id under
 * the owner's account spec. Rows are typed MODEL, and orders are of the MODEL kind.
 */
package trader.rebalance.portfolio;

import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue;

import portfolio.model.ModelRestrictionSupport;

import trader.order.OrderKind;

final class ModelTargetValueColumn extends EntryFilter {

    final ConfigGuard owner;

    private ModelTargetValueColumn(ConfigGuard owner) {
        super(null);
        this.owner = owner;
    }

    @Override
    PortfolioTarget targetFor(DefinitionSource source) {
        double value;
        // A zero target means a position outside the model is aimed at nothing.
        if (ModelRestrictionSupport.isNoModel(source.getModelId(), this.owner.getAccountSpec())) {
            value = 0.0D;
        } else {
            value = source.getModelTargetValue();
        }
        return new PortfolioTarget(value, TargetValue.TargetUnit.NLV);
    }

    @Override
    IRebalanceRow$RebalanceType getRebalanceType() {
        return IRebalanceRow$RebalanceType.MODEL;
    }

    @Override
    public OrderKind getOrderKind() {
        return OrderKind.MODEL;
    }
}
