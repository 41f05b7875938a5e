package feature.combo.position;

import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jutils.Quantity;

/**
 * The position in one leg of a combo, as a combo fill updates it: its plain or adjusted size and
 * its average cost.
 */
public interface LegPosition {

    /** True when the size shown is the adjusted (backed-out) one. */
    boolean isAdjusted();

    Quantity getAdjustedPosition();

    Quantity getPosition();

    /** Sets the size and returns the size now in force. */
    Quantity setPosition(Quantity position);

    CalcResult getAvgCost(ComboPositionAggregation aggregation, PositionView view);

    void setAvgCost(CalcResult avgCost);
}
