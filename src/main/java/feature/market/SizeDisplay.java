package feature.market;

import jutils.Quantity;

/**
 * The size display of one market view: besides formatting, the last size with how it moved at
 * its last update, and the marker that highlights it.
 */
public interface SizeDisplay extends ISizeDisplay {

    /** The last size, as a number. */
    double getSize();

    /** The last size, as a quantity. */
    default Quantity getQuantity() {
        return toQuantity(getSize());
    }

    /** How the size moved at its last update. */
    default UpdateType getUpdateType() {
        return getLastUpdateType();
    }

    /** A marker highlighting the size, or null when it is not highlighted. */
    default Object getMarker() {
        return null;
    }
}
