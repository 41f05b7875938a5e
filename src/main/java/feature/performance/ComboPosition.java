package feature.performance;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.position.ComboLegPosition;

import jclient.Contract2;

import jutils.Quantity;

import talrenex.calc.CalcResult;

/**
 * A combo position as the performance view counts it: leg by leg, each leg giving the record of
 * its own contract. A combo made for a test-trade order holds no position until one is known and
 * counts as invalid.
 */
final class ComboPosition {
    private final feature.combo.position.ComboPosition position;

    /** A combo with no position yet. */
    ComboPosition() {
        this(null);
    }

    ComboPosition(feature.combo.position.ComboPosition position) {
        this.position = position;
    }

    /** The combo contract; null when no position is known. */
    Contract2 getContract() {
        return position == null ? null : position.getContract();
    }

    /** A combo position with legs and a nonzero size. */
    boolean isValid() {
        return position != null && position.isCombo() && position.hasLegs()
                && Quantity.isNonZero(position.getPosition());
    }

    /**
     * The record of one leg: its contract, its size in the combo, its average cost and its market
     * value (Double.MAX_VALUE when unknown); null when the combo has no leg in the contract.
     */
    PerformanceRecord getLegRecord(int conid) {
        if (position == null) {
            return null;
        }
        ComboLegPosition leg = position.getLeg(conid);
        if (leg == null) {
            return null;
        }
        Contract2 contract = leg.getContract();
        if (Contract2.isInvalid(contract)) {
            return null;
        }
        Quantity size = leg.getPosition(ComboPositionAggregation.NONE);
        CalcResult marketValue = position.getLegMarketValue(conid);
        double value = (marketValue == null || marketValue.isUndefined()) ? Double.MAX_VALUE : marketValue.getValue();
        return new PerformanceRecord(contract, size, position.getLegAvgCost(conid), value);
    }

    @Override
    public String toString() {
        return "ComboPosition " + position;
    }
}
