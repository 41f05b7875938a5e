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

    /** The columns of a mosaic row: the row key (99) and the symbol (8). */
    public static final int[] MOSAIC_ROW_IDS = { 99, 8 };

    /** The columns a trade layout adds once the order columns are dropped. */
    public static final int[] TRADE_IDS = { 23 };

    /** The trade column a trade layout always has (431). */
    public static final int TradeColumn = 431;

    /** The optional trade column, the trade rate (465), when the extra trade column setting is on. */
    public static final int TradeOptionalColumn = 465;

    /** The columns a fees panel layout starts with. */
    public static final int[] FEES_PANEL_IDS = ColumnIds.FEE_COLUMNS;

    /** The depth price column a depth layout without columns starts with. */
    public static final int DEFAULT_DEPTH_COLUMN = 531;

    /** The primary id columns a layout can hide: the order id (3026). */
    public static final int[] PRIMARY_IDS = { 3026 };

    /** The secondary id columns a layout can hide after the primary ones; none are defined yet. */
    public static final int[] SECONDARY_IDS = {};

    /** The detail columns a moving average layout shows ahead of the average: the contract description. */
    public static final int[] DETAIL_IDS = ColumnIds.BASE_COLUMNS;

    /** The ticker columns a column group starts its offer with: the contract description. */
    public static final int[] BASE_COLUMNS = ColumnIds.BASE_COLUMNS;

    /** The ticker columns a column group appends last, when not offered yet: the optional primary column (49). */
    public static final int[] TRAILING_COLUMNS = { LayoutKeys.OptionalPrimaryColumn };

    /** The ticker columns a copyable group adds for sessions without a features id: the fee columns. */
    public static final int[] EXTRA_COLUMNS = ColumnIds.FEE_COLUMNS;

    /** The colourful RSI column (572), which sorted layouts look up among their order columns. */
    public static final int Colour = 572;

    /** The columns of a fixed, flat panel layout: the row key (99) and the symbol (8). */
    public static final int[] FIXED_PANEL_IDS = MOSAIC_ROW_IDS;
}
