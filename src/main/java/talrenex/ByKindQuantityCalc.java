package talrenex;

import jutils.Quantity;

/** An account's quantity of one kind (e.g. 'L' long, 'S' short), summed for a group row. */
class ByKindQuantityCalc implements PositionQuantityCalc {

    final SmallGroupContractTrades owner;
    final char kind;

    ByKindQuantityCalc(SmallGroupContractTrades owner, char kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Quantity quantityOf(PositionSnapshot positionSnapshot) {
        return positionSnapshot.getAmountTotalFor(kind);
    }
}
