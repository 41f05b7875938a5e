package jclient.popup;

import jclient.CustomTable;
import jcolumn.Column;

/**
 * A sort entry of a column menu: the kind of sort it applies and how it follows the column the
 * menu is open on. Menus name the two calls differently; each pair falls back on its twin.
 */
public interface Sortable {

    /** The sort this entry applies. */
    default SortType getSortType() {
        return getSecondaryType();
    }

    /** The sort this entry applies as the secondary key. */
    default SortType getSecondaryType() {
        return getSortType();
    }

    /** Updates the entry for the column of the table. */
    default void updateFor( CustomTable table, Column column) {
        updateForSelection( table, column);
    }

    /** Updates the entry for the selected column of the table. */
    default void updateForSelection( CustomTable table, Column column) {
        updateFor( table, column);
    }
}
