package com.ib.chart.charting;

import java.awt.BasicStroke;

/** Factory methods for the strokes used by chart renderers. */
public final class ChartStrokes {

    private ChartStrokes() {
    }

    /**
     * A dashed copy of {@code base}: same width, cap, join and miter limit, with the given dash
     * pattern starting at phase 0. A null or empty pattern gives a solid copy.
     */
    public static BasicStroke dashed(float[] dash, BasicStroke base) {
        BasicStroke b = base != null ? base : new BasicStroke(1f);
        float[] pattern = dash != null && dash.length > 0 ? dash.clone() : null;
        return new BasicStroke(b.getLineWidth(), b.getEndCap(), b.getLineJoin(), b.getMiterLimit(), pattern, 0f);
    }

    /** A dashed stroke of the given width with butt caps and miter joins. */
    public static BasicStroke dashed(float[] dash, float width) {
        return dashed(dash, new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
    }
}
