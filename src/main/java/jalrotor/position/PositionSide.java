package jalrotor.position;

import jclient.Contract2;

/** Which way a position is held: long, short, or no holding at all. */
public enum PositionSide {
    LONG,
    SHORT,
    FLAT;

    /** The side of a holding of the quantity; an unknown quantity reads as flat. */
    public static PositionSide of(jutils.Quantity quantity) {
        if (quantity == null || !quantity.isValid() || quantity.doubleValue() == 0) {
            return FLAT;
        }
        return quantity.doubleValue() < 0 ? SHORT : LONG;
    }

    /** Whether a position of this side in the contract is a short one; never for no contract. */
    public boolean isShortFor(Contract2 contract) {
        return this == SHORT && contract != null;
    }
}
