package talrenex;

import jutils.Quantity;

/** An account's average cost weighted by its part of the group row's position; summed, the group's average price. */
class AvgPriceCalc implements PositionValueCalc {

    final SmallGroupContractTrades owner;

    AvgPriceCalc(SmallGroupContractTrades owner) {
        this.owner = owner;
    }

    @Override
    public double calculate(PositionSnapshot positionSnapshot) {
        Quantity cost = positionSnapshot.getCostTotal();
        Quantity total = owner.getPositionAmount();
        if (!Quantity.isValid(cost) || !Quantity.isValidNonZero(total)) {
            return Double.MAX_VALUE;
        }
        return cost.doubleValue() / total.doubleValue();
    }
}
