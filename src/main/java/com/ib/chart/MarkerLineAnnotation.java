/*
 * Draws a marker line through JFreeChart's XYLineAnnotation. On vertically oriented plots it also
 * writes the percentage change between the start and end y values at the line's midpoint. The
 * constructor keeps its own copy of the endpoints, the marker state and a second paint used only
 * for that label. getStartX and getEndX expose the x span for SpanAnnotation.
 */
package com.ib.chart;

import com.ib.chart.charting.ChartMarkerState;

import com.ib.chart.charting.annotations.SpanAnnotation;

import com.ib.chart.charting.plot.ChartPlot2;

import feature.font.FontType;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;

import jutils.StringUtils;

import org.jfree.chart.annotations.XYLineAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

class MarkerLineAnnotation extends XYLineAnnotation implements SpanAnnotation {

	private final double startX;
	private final double startY;
	private final double endX;
	private final double endY;
	private final ChartMarkerState state;
	private final Paint color;


    @Override
	public double getStartX(){
    	return startX;
    }
    
    @Override
	public double getEndX(){
    	return endX;
    }

    MarkerLineAnnotation(double x1, double y1, double x2, double y2, Stroke stroke, Paint paint, ChartMarkerState state, Paint paint2) {
        super(x1, y1, x2, y2, stroke, paint);
        this.startX = x1;
        this.startY = y1;
        this.endX = x2;
        this.endY = y2;
        this.state = state;
        this.color = paint2; 
    }

    @Override
    public void draw(Graphics2D g, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
		super.draw(g, plot, dataArea, domainAxis, rangeAxis, rendererIndex, info);
		// Horizontal plots get just the line, because the label code below runs only for
		// PlotOrientation.VERTICAL.
		PlotOrientation orientation = plot.getOrientation();
		boolean guardClear = ChartWindow.isGuardClear();
		if (orientation == PlotOrientation.VERTICAL) {
        	float x0, y0, x1, y1;
            RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), orientation);
            RectangleEdge rangeEdge = Plot.resolveRangeAxisLocation(plot.getRangeAxisLocation(), orientation);
            
            boolean showExplicitChange;
            if (guardClear) {
                // only selected or temporary markers on a chart plot show the change label
                showExplicitChange = state == ChartMarkerState.SELECTED || state == ChartMarkerState.TEMPORARY;
                if (!showExplicitChange || !(plot instanceof ChartPlot2)) {
                    return;
                }
                // Past the state check, the show-explicit-change setting of the ChartPlot2's owner
                // decides. A SELECTED marker still gets its label through the state test below
                // even when that setting is off.
                showExplicitChange = ((ChartPlot2)plot).getOwner().getSettings().isShowExplicitChange();
            } else {
                showExplicitChange = state == ChartMarkerState.SELECTED;
            }
            if (showExplicitChange || state == ChartMarkerState.SELECTED) {
		        x0 = (float) domainAxis.valueToJava2D(startX, dataArea, domainEdge);
		        y0 = (float) rangeAxis.valueToJava2D(startY, dataArea, rangeEdge);
		        x1 = (float) domainAxis.valueToJava2D(endX, dataArea, domainEdge);
		        y1 = (float) rangeAxis.valueToJava2D(endY, dataArea, rangeEdge);
		        String explicitChange = null;
		        // The change is relative to the start value: startY 100 and endY 110 give temp 10
		        // and rateChange 0.1, which StringUtils.formatPercent turns into the label text.
		        double temp = endY - startY, v;
		        // Under guardClear, a zero start value is replaced by a divisor of 1, so the rate
		        // becomes the raw difference between the end and start values.
		        if (guardClear && startY == 0)
		            v = 1;
		        else
		            v = startY;
		        double rateChange = temp / v;
		        explicitChange = StringUtils.formatPercent(rateChange);
		        g.setPaint(color);
		        g.setFont(FontType.GLOBAL.smallerBoldFont());
		        int strWidth = g.getFontMetrics().stringWidth(explicitChange);
		        // Centers the label on the segment's midpoint: x0 100, x1 200 and strWidth 40 give
		        // (int)259 / 2 = 129, so the text spans about 129 to 169 around 150. n is the
		        // midpoint y, used as the text baseline.
		        int m = (int)(x0+x1-strWidth-1) / 2;
		        int n = (int)(y0+y1) / 2;
	            g.drawString(explicitChange, m, n);
			}
		}
    }
}
