package jclient;

import jcolumn.PlusIcon;

/**
 * A row that can show a plus icon in the additional parameters column.
 */
public interface PlusIconHolder {

    /** Whether the icon is shown only when the row has required columns. */
    boolean isOptional();

    /** The icon to paint, or null when the row shows none. */
    PlusIcon getPlusIcon();
}
