package talrenex;

import jutils.Quantity;

/** A quantity read from one position. */
@FunctionalInterface
interface QuantityFunction {
    Quantity apply(PositionSnapshot snapshot);
}
