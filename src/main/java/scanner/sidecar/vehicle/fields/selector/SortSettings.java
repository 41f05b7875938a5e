package scanner.sidecar.vehicle.fields.selector;

import jcolumn.sort.SortDirection;

/**
 * The sort of a scanner list: whether it sorts, by which column index and in which direction.
 */
public interface SortSettings {

    boolean isEnabled();

    void setEnabled(boolean enabled);

    SortDirection getSortDirection();

    void setSortDirection(SortDirection direction);

    /** The index of the column sorted by. */
    void setIndex(int index);

    /** A copy that can be changed without touching this one. */
    SortSettings copy();

    /** Writes these settings into the other one. */
    void copyTo(SortSettings other);
}
