package com.ib.chart.charting.rendering;

import java.awt.Font;
import java.awt.Paint;

/**
 * What the axes of a chart are drawn with: the tick label font and paint, and whether the chart is
 * being printed.
 */
public class RenderingContext {

    private final Font tickLabelFont;
    private final Paint tickLabelPaint;
    private final boolean printing;

    public RenderingContext(Font tickLabelFont, Paint tickLabelPaint, boolean printing) {
        this.tickLabelFont = tickLabelFont;
        this.tickLabelPaint = tickLabelPaint;
        this.printing = printing;
    }

    public Font getTickLabelFont() {
        return tickLabelFont;
    }

    public Paint getTickLabelPaint() {
        return tickLabelPaint;
    }

    public boolean isPrinting() {
        return printing;
    }
}
