package talrenex;

/** The realized P&L of an account's position, summed for a group row. */
class RealizedPnlSumCalc implements PositionValueCalc {

    final SmallGroupContractTrades owner;

    RealizedPnlSumCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public double calculate(PositionSnapshot positionSnapshot) {
        return positionSnapshot.realizedPnl();
    }
}
