/*
 * Selects the portfolio rows that count as physically delivered futures positions. For account
 * positions it requires a futures security type, a non-combo position, a contract and physical
 * delivery. For trading snapshots it requires a contract, a futures type, a non-zero position and
 * physical delivery. Portfolio rows and null are always rejected. Any other type is rejected and
 * logged as an error. The remaining methods return fixed settings: the futures category, enabled,
 * not editable, not default, no name and no combo aggregation.
 */
package feature.physicaldelivery;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.ui.PartitionFilter;

import jalrotor.portfolio.SecTypeCategory;

import jclient.Contract2;

import talrenex.PortfolioRow;
import talrenex.TradingSnapshot;

import jfix.ColumnFilter;

import jutils.Quantity;

import portfolio.AccountPosition;

final class PhysicalDeliveryPositionFilter implements PartitionFilter {

    @Override
    public SecTypeCategory getSecTypeCategory() {
        return SecTypeCategory.Futures;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean accepts(final Object o) {
        if (o instanceof AccountPosition) {
            final AccountPosition accountPosition = (AccountPosition) o;
            // The checks run left to right and stop at the first failure, so the contract's
            // definition is only read once the contract is known to be present.
            return ColumnFilter.FUTURES == accountPosition.getSecType() && !accountPosition.getPositionInfo().isCombo() && !Contract2.isEmpty(accountPosition.getContract()) && accountPosition.getContract().getSecdef().isPhysicalDelivery();
        } else if (o instanceof TradingSnapshot) {
            final TradingSnapshot snap = (TradingSnapshot) o;
            // The contract emptiness check comes first here because getSecType is read from the
            // contract itself.
            return !Contract2.isEmpty(snap.getContract()) && ColumnFilter.FUTURES == snap.getContract().getSecType() && Quantity.isNonZero(snap.getPosition()) && snap.getContract().getSecdef().isPhysicalDelivery();
        } else if (o instanceof PortfolioRow) {
            // Portfolio rows are rejected without logging, unlike unrecognized types below.
            return false;
        }
        else if (o != null) {
            PhysicalDeliveryController.log().error("Unhandled portfolio position type " + o.getClass());
        }
        return false;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public ComboPositionAggregation getComboAggregation() {
        return ComboPositionAggregation.NONE;
    }
}
