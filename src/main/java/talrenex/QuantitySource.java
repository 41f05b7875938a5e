package talrenex;

import jutils.Quantity;

/** The part of a position's quantity that a position column shows. */
@FunctionalInterface
interface QuantitySource {
    Quantity getQuantity(PositionSnapshot snapshot);
}
