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

    /** The market value of the position; Double.MAX_VALUE, with the error given to the provider, while unknown. */
    double getPrice(talrenex.calc.ResultProvider resultProvider);

    /**
     * The P&L since the prior close at the given price (the market price when the given one is not
     * valid); Double.MAX_VALUE while the price or the close is unknown.
     */
    double getDailyPnl(double snapPrice, boolean isPriceUpdate, talrenex.calc.ResultProvider resultProvider,
            feature.pnl.DailyPnLTooltip tooltip, ComboPositionAggregation aggregation);
}
