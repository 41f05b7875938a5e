package com.ib.chart.charting.rendering;

import java.awt.Color;

import org.jfree.chart.renderer.xy.DeviationRenderer;

/**
 * Draws the interval series laid over a price plot (Ichimoku clouds): the band between the
 * bounds of each series is filled translucently, without lines or shapes.
 */
public class AuxRenderer extends DeviationRenderer {

    private static final long serialVersionUID = 1L;

    /** Opacity of the filled band. */
    private static final float BAND_ALPHA = 0.25f;

    public AuxRenderer() {
        this(new Color(0, 150, 0));
    }

    public AuxRenderer(Color fill) {
        super(false, false);
        setAlpha(BAND_ALPHA);
        setBaseFillPaint(fill, false);
        setSeriesFillPaint(0, fill, false);
        setAutoPopulateSeriesFillPaint(false);
    }
}
