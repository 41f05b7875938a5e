package portfolio;

import feature.combo.position.ComboPositionAggregation;

import jcolumn.UnrPnLColumn;
import jcolumn.portfolio.PositionView;

import jutils.Quantity;

import talrenex.calc.CalcResult;

/**
 * A position summed over the trades of a partition or combo: its quantity and its P&L results.
 */
public interface PositionAggregate {

    /** The summed quantity; combo legs count as the aggregation says. */
    Quantity getQuantity(ComboPositionAggregation aggregation);

    /** The P&L result for the view: the amount, or the percent of cost, as the state asks. */
    CalcResult getResult(ComboPositionAggregation aggregation, PositionView view, UnrPnLColumn.ShowState state);
}
