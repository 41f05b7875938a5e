package talrenex;

import feature.combo.position.ComboPositionAggregation;

import talrenex.calc.PriceModel;

/** The P&L since midnight of an account's position at the market price, summed for a group row. */
class DailyPnlSumCalc implements PositionValueCalc {

    final SmallGroupContractTrades owner;

    DailyPnlSumCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public double calculate(PositionSnapshot positionSnapshot) {
        return positionSnapshot.computeDailyPnl(Double.MAX_VALUE, false, PriceModel.MARKET, ComboPositionAggregation.NONE, null);
    }
}
