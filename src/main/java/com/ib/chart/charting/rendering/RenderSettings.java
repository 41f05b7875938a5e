package com.ib.chart.charting.rendering;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

import solleza.data.signals.BarSignalEvaluators;

/**
 * How a price renderer paints one graph: the key its item shapes are collected under, the colors
 * of rising and falling items, their border, the selection edge, and whether bodies are filled,
 * outlined and the selected bar highlighted.
 */
public class RenderSettings {

    /** Stroke of the edge drawn around a selected item. */
    public static final Stroke DEFAULT_SELECTION_STROKE = new BasicStroke(1.5f);

    private final String shape;
    private Paint upPaint = new Color(0, 153, 0);
    private Paint downPaint = new Color(204, 0, 0);
    private Paint borderPaint = Color.DARK_GRAY;
    private Paint selectionPaint = Color.ORANGE;
    private Stroke selectionStroke = DEFAULT_SELECTION_STROKE;
    private boolean filled = true;
    private boolean outlined;
    private boolean highlighting = true;
    private BarSignalEvaluators signals = BarSignalEvaluators.CLOSE_VS_OPEN;

    /** @param shape the key the painted item shapes of the graph are collected under */
    public RenderSettings(String shape) {
        this.shape = shape == null ? "" : shape;
    }

    /** The key the painted item shapes are collected under, for hit tests on the graph. */
    public String getShape() {
        return shape;
    }

    public Paint getUpPaint() {
        return upPaint;
    }

    public void setUpPaint(Paint paint) {
        if (paint != null) {
            upPaint = paint;
        }
    }

    public Paint getDownPaint() {
        return downPaint;
    }

    public void setDownPaint(Paint paint) {
        if (paint != null) {
            downPaint = paint;
        }
    }

    /** The paint of item borders and outlines. */
    public Paint getBorderPaint() {
        return borderPaint;
    }

    public void setBorderPaint(Paint paint) {
        if (paint != null) {
            borderPaint = paint;
        }
    }

    /** The paint of the edge around a selected item and of a highlighted item. */
    public Paint getSelectionPaint() {
        return selectionPaint;
    }

    public void setSelectionPaint(Paint paint) {
        if (paint != null) {
            selectionPaint = paint;
        }
    }

    public Stroke getSelectionStroke() {
        return selectionStroke;
    }

    public void setSelectionStroke(Stroke stroke) {
        selectionStroke = stroke == null ? DEFAULT_SELECTION_STROKE : stroke;
    }

    /** Whether candle bodies are filled rather than only outlined. */
    public boolean isFilled() {
        return filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    /** Whether filled bodies get a border in the border paint. */
    public boolean isOutlined() {
        return outlined;
    }

    public void setOutlined(boolean outlined) {
        this.outlined = outlined;
    }

    /** Whether the selected bar is painted highlighted. */
    public boolean isHighlighting() {
        return highlighting;
    }

    public void setHighlighting(boolean highlighting) {
        this.highlighting = highlighting;
    }

    /** How an item is judged rising or falling. */
    public BarSignalEvaluators getSignals() {
        return signals;
    }

    public void setSignals(BarSignalEvaluators signals) {
        this.signals = signals == null ? BarSignalEvaluators.CLOSE_VS_OPEN : signals;
    }
}
