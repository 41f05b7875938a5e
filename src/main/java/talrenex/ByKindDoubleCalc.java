package talrenex;

/** An account's amount of one kind (e.g. 'L' long, 'S' short), summed for a group row. */
class ByKindDoubleCalc implements PositionValueCalc {

    final SmallGroupContractTrades owner;
    final char kind;

    ByKindDoubleCalc(SmallGroupContractTrades owner, char kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public double calculate(PositionSnapshot positionSnapshot) {
        return positionSnapshot.getAmountFor(kind);
    }
}
