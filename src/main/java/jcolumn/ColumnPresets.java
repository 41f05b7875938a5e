package jcolumn;

/**
 * Column lists that tools start with before the user has chosen columns of their own.
 */
public final class ColumnPresets {

    private ColumnPresets() {
    }

    /** The allocation tool: the account column, then every value column of the tool by id. */
    public static final int[] ALLOCATION_TOOL_COLUMNS = {
        6350, 6351, 6352, 6353, 6354, 6355, 6356, 6357, 6358, 6359, 6360, 6361, 6362
    };

    /** A flat panel layout: the contract description column only. */
    public static final int[] PANEL_IDS = ColumnIds.BASE_COLUMNS;
}
