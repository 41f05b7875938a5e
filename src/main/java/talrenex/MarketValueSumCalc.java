package talrenex;

/** The market value of an account's position, summed for a group row. */
class MarketValueSumCalc implements PositionValueCalc {

    final SmallGroupContractTrades owner;

    MarketValueSumCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public double calculate(PositionSnapshot positionSnapshot) {
        return positionSnapshot.getMarketValue();
    }
}
