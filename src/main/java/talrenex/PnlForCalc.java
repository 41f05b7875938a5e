package talrenex;

import feature.combo.position.ComboPositionAggregation;

/** The realized P&L of an account's position for the plain aggregation, summed for a group row. */
class PnlForCalc implements PositionValueCalc {

    final SmallGroupContractTrades owner;

    PnlForCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public double calculate(PositionSnapshot positionSnapshot) {
        return positionSnapshot.getPnlFor(ComboPositionAggregation.NONE);
    }
}
