package com.ib.chart.charting.legend;

/**
 * Where a legend renderer stands in its output: before anything, after a group (or header) or
 * after an item. Renderers use it to decide where line breaks go.
 */
enum StringBuilderRenderer$State {
    INIT,
    GROUP,
    ITEM
}
