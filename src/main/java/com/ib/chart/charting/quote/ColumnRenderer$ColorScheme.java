package com.ib.chart.charting.quote;

/**
 * Whether a quote cell takes the colors of its column.
 */
enum ColumnRenderer$ColorScheme {
    /** Cells are drawn in the default colors. */
    NONE,
    /** Cells use the column's foreground/background colors. */
    NORMAL
}
