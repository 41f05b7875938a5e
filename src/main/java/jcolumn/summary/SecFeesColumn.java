package jcolumn.summary;

import jclient.ClientContext;

import jcolumn.Column;

/**
 * The SEC fees summary column (id 1916). Layouts show it only while the session's "secFees"
 * feature is on.
 */
public final class SecFeesColumn {

    /** Id of the column in layouts. */
    public static final int ID = 1916;

    /** Name of the session feature that turns SEC fees on. */
    public static final String FEATURE = "secFees";

    private SecFeesColumn() {
    }

    /** True when the current session has SEC fees turned on. */
    public static boolean isEnabled() {
        ClientContext context = Column.getContext();
        return context != null && context.features() != null && context.features().isEnabled(FEATURE);
    }
}
