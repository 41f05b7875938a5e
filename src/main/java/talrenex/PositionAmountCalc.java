package talrenex;

import jutils.Quantity;

/** The current position of an account, summed into a group row's position. */
class PositionAmountCalc implements PositionQuantityCalc {

    final SmallGroupContractTrades owner;

    PositionAmountCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public Quantity quantityOf(PositionSnapshot positionSnapshot) {
        return positionSnapshot.getPositionAmount();
    }
}
