/*
 * Draws an image centred on a domain value, with its bottom edge at the data area's height and any
 * y value ignored. When a tool tip or URL is set, it also registers a hotspot over the drawn
 * bounds.
 */
package com.ib.chart.charting.annotations;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.XYImageAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;

public class DomainImageAnnotation extends XYImageAnnotation {
	public DomainImageAnnotation(double x, Image image) {
		// The y value is fixed at 0 because draw never reads it.
		super(x, 0, image);
	}

    public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
        PlotOrientation orientation = plot.getOrientation();
        RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), orientation);
        float x0 = (float)domainAxis.valueToJava2D(getX(), dataArea, domainEdge);
        Image image = getImage();
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        Rectangle2D rect = new Rectangle2D.Double(0, 0, w, h);
        Point2D anchorPoint = RectangleAnchor.coordinates(rect, RectangleAnchor.CENTER);
        // The centre anchor of a w by h rectangle is (w/2, h/2), so a 40-pixel-wide image at x0 =
        // 100 starts at column 80.
        int ix = (int)(x0 - (float)anchorPoint.getX());
        // The data area's y offset is not added, so this height is measured from the graphics
        // origin.
        int iy = (int)(dataArea.getHeight() - h);
        
        g2.drawImage(image, ix, iy, null);
        String tip = getToolTipText();
        String url = getURL();
        if (tip != null || url != null) {
        	addEntity(info, new Rectangle2D.Float(ix, iy, w, h), rendererIndex, tip, url);
        }
    }
}
