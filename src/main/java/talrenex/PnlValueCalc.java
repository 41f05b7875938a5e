package talrenex;

import feature.combo.position.ComboPositionAggregation;

import jutils.Quantity;

import talrenex.calc.CalcMode;
import talrenex.calc.PriceModel;

/**
 * An account's P&L since midnight at the given price, summed for a group row. With the LONG or
 * SHORT mode only accounts whose midnight position is long or short count; the others give 0.
 */
class PnlValueCalc implements PositionValueCalc {

    final SmallGroupContractTrades owner;
    final double price;
    final CalcMode mode;

    PnlValueCalc(SmallGroupContractTrades owner, double price, CalcMode mode) {
        this.owner = owner;
        this.price = price;
        this.mode = mode;
    }

    @Override
    public double calculate(PositionSnapshot positionSnapshot) {
        Quantity midnight = positionSnapshot.getPositionAtMidnight();
        if ((mode == CalcMode.LONG && !Quantity.isPositive(midnight))
                || (mode == CalcMode.SHORT && !Quantity.isNegative(midnight))) {
            return 0.0;
        }
        PriceModel model = price == Double.MAX_VALUE ? PriceModel.MARKET : PriceModel.GIVEN;
        return positionSnapshot.computeDailyPnl(price, false, model, ComboPositionAggregation.NONE, null);
    }
}
