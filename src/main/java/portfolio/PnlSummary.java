package portfolio;

import feature.combo.position.ComboPositionAggregation;

import jcolumn.UnrPnLColumn;
import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

/**
 * Aggregated P&L of a group of positions, such as a partition or a model, as the P&L columns
 * show it.
 */
public interface PnlSummary {

    /** The summed P&L for the view: its amount, or its percent of cost, as the state asks. */
    CalcResult getValue(ComboPositionAggregation aggregation, PositionView view, UnrPnLColumn.ShowState state);
}
