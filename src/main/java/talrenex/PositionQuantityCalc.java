package talrenex;

import jutils.Quantity;

/** A quantity of a group position's child, summed over the children. */
interface PositionQuantityCalc extends QuantityFunction {
    Quantity quantityOf(PositionSnapshot snapshot);

    @Override
    default Quantity apply(PositionSnapshot snapshot) { return quantityOf(snapshot); }
}
