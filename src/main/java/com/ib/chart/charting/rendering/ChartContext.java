package com.ib.chart.charting.rendering;

import com.ib.chart.charting.tooltip.TooltipGenerator2;

/**
 * What the renderers of a chart share: the generator that builds the tool tips of the painted
 * items.
 */
public interface ChartContext {

    /** The generator of item tool tips, or null while the chart has none. */
    TooltipGenerator2 getTooltipGenerator();
}
