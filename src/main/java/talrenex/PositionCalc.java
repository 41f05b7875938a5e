package talrenex;

import jutils.Quantity;

/** The position an account held at midnight, summed into a group row's start position. */
class PositionCalc implements PositionQuantityCalc {

    final SmallGroupContractTrades owner;

    PositionCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public Quantity quantityOf(PositionSnapshot positionSnapshot) {
        return positionSnapshot.getPositionAtMidnight();
    }
}
