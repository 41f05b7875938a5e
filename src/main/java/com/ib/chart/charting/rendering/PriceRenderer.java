package com.ib.chart.charting.rendering;

/**
 * The renderer of a chart's price plot. Renderers of other plots (the volume bars) follow its
 * highlighted bar, so the same bar stands out in every plot.
 */
public interface PriceRenderer extends RendererFactory {

    /** Index of the bar drawn highlighted, -1 for none. */
    int getHighlightedItem();
}
