package talrenex;

import jutils.Quantity;

/** The quantity an account traded since midnight (position now less position at midnight), summed for a group row. */
class RealizedGainCalc implements PositionQuantityCalc {

    final SmallGroupContractTrades owner;

    RealizedGainCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public Quantity quantityOf(PositionSnapshot positionSnapshot) {
        Quantity now = positionSnapshot.getQuantity();
        Quantity midnight = positionSnapshot.getPositionAtMidnight();
        if (!Quantity.isValid(now) || !Quantity.isValid(midnight)) {
            return null;
        }
        return now.subtract(midnight);
    }
}
