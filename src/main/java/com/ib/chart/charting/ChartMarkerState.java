package com.ib.chart.charting;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import belvalio.chart.TwsChartAnnotation;
import belvalio.chart.TwsTextAnnotation;

import cybezo.settings.ChartColorMgr;

/**
 * Display state of a chart marker or annotation.
 */
public enum ChartMarkerState {
    /** Drawn in its normal style */
    NORMAL,
    /** Selected by the user for editing */
    SELECTED,
    /** Being placed or dragged, not yet committed */
    TEMPORARY;

    /** Alpha of a temporary marker's colors. */
    private static final int TEMPORARY_ALPHA = 128;

    /** Dash pattern of a temporary marker's lines. */
    private static final float[] TEMPORARY_DASH = { 4.0f, 4.0f };

    /**
     * The color of a drawn annotation (trendline, arrow) in this state: the chart's trendline
     * marker color, its selected variant when selected, half transparent while temporary.
     */
    public Paint color(TwsChartAnnotation annotation, ChartColorMgr colorMgr, ChartDataModel model) {
        Color normal = model.getColor(colorMgr.getChartTrendlineMarkerColor());
        return color(normal, colorMgr, model);
    }

    /** A color of an annotation in this state: as given normally, the selected color when selected. */
    public Paint color(Color base, ChartColorMgr colorMgr, ChartDataModel model) {
        switch (this) {
            case SELECTED:
                return model.getColor(colorMgr.getSelectedChartTrendlineMarkerColor());
            case TEMPORARY:
                return new Color(base.getRed(), base.getGreen(), base.getBlue(), Math.min(base.getAlpha(), TEMPORARY_ALPHA));
            default:
                return base;
        }
    }

    /** The color of the text of a text box in this state: the axis text color, the selected color when selected. */
    public Paint color(TwsTextAnnotation text, ChartColorMgr colorMgr, ChartDataModel model) {
        Color normal = model.getColor(colorMgr.getAxisForeground());
        return color(normal, colorMgr, model);
    }

    /** The line of a drawn annotation: 1 pixel, 2 when selected, dashed while temporary. */
    public Stroke stroke(TwsChartAnnotation annotation) {
        return stroke(1.0f);
    }

    /** The border of a text box: its line width, one pixel more when selected, dashed while temporary. */
    public Stroke stroke(TwsTextAnnotation text) {
        return stroke(Math.max(1, text.getLineWidth()));
    }

    private Stroke stroke(float width) {
        switch (this) {
            case SELECTED:
                return new BasicStroke(width + 1.0f);
            case TEMPORARY:
                return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, TEMPORARY_DASH, 0.0f);
            default:
                return new BasicStroke(width);
        }
    }
}
