package com.ib.chart.charting.quote;

/**
 * How a quote cell derives its prefix from the column header.
 */
enum ColumnRenderer$PrefixScheme {
    /** The full header, upper-cased. */
    NEVER_SHORTEN,
    /** The header abbreviated to fit. */
    ALWAYS_SHORTEN,
    /** The first character of the header. */
    SINGLE_CHAR,
    /** A fixed prefix set on the renderer. */
    FIX_STRING
}
