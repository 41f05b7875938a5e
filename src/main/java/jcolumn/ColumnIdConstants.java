package jcolumn;

import feature.blotter.LayoutType;

/**
 * Column ids that layouts add as a set.
 */
public final class ColumnIdConstants {

    private ColumnIdConstants() {
    }

    /** The columns of the blotter tickets layouts. */
    public static final int[] BLOTTER_TICKET_IDS = LayoutType.BLOTTER_TICKETS_COLUMNS;

    /** The commission column of the incoming tickets layout. */
    public static final int[] COMMISSION_IDS = { 3087 };

    /** The depth price column a depth layout without columns starts with. */
    public static final int DEFAULT_DEPTH_COLUMN = 531;
}
