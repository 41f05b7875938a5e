package com.ib.chart.charting.rendering;

import org.jfree.chart.renderer.xy.XYItemRenderer;

/**
 * Gives the renderer that draws a plot's main dataset. A chart renderer is its own factory.
 */
public interface RendererFactory {

    /** The renderer for the plot's main dataset. */
    XYItemRenderer getRenderer();
}
