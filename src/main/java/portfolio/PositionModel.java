package portfolio;

import feature.combo.position.ComboPositionAggregation;
import feature.pnl.DailyPnLTooltip;

import talrenex.calc.PnlCalculator;

/**
 * The position behind a combo or partition row, able to price its P&L.
 */
public interface PositionModel {

    /**
     * The P&L of the given quantity of the position (Double.MAX_VALUE for the whole position),
     * sign inverted when asked. When a tooltip is given, the parts of the sum are added to it;
     * the aggregation says how combo legs are combined, null for the default.
     */
    double computePnl(double quantity, boolean inverted, PnlCalculator calculator, DailyPnLTooltip tooltip,
            ComboPositionAggregation aggregation);
}
