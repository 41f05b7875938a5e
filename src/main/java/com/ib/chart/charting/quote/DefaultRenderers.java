package com.ib.chart.charting.quote;

/**
 * Shared renderers for the common kinds of quote columns.
 */
final class DefaultRenderers {
    /** Prices: the full upper-case header as prefix and the column's colors. */
    static final QuoteColumnRenderer PRICE = new QuoteColumnRenderer()
            .setPrefixScheme(ColumnRenderer$PrefixScheme.NEVER_SHORTEN)
            .setColorScheme(ColumnRenderer$ColorScheme.NORMAL);

    private DefaultRenderers() {
    }
}
