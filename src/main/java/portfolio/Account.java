package portfolio;

import feature.combo.position.ComboPositionAggregation;

import jcolumn.portfolio.PositionView;

import jutils.Quantity;

import talrenex.calc.CalcResult;

/** One account's holding of a contract: its size and the cost of one unit. */
public interface Account {

    /** The cost of one unit of the holding for the view. */
    CalcResult getCostBasis(ComboPositionAggregation context, PositionView view);

    /** The size of the holding. */
    Quantity getPosition(ComboPositionAggregation context);
}
