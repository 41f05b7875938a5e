/*
 * Draws a vertical line through the data area's height at a domain value, with its text rotated to
 * read upward beside it, then restores the colour, transform and font it changed. Subclasses can
 * move the line by overriding offsetPosition, and the label and hotspot follow the moved position.
 * The font comes from the constructor or setFont; the colour comes only from setColor.
 */
package com.ib.chart.charting.annotations;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.annotations.AbstractXYAnnotation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

public class DomainLineAnnotation extends AbstractXYAnnotation {
    private final double value;
    private final String text;
    private Font font;
    private Color color;

    public void setFont(Font font) {
		this.font = font;
	}
    
	public void setColor(Color color) {
		this.color = color;
	}

	

	protected double getValue() {
		return value;
	}

	protected String getText() {
		return text;
	}

	protected Font getFont() {
		return font;
	}

	public DomainLineAnnotation(double _value, Font _font, String _text) {
		value = _value;
		text = _text;
		font = _font;
	}

	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
        PlotOrientation orientation = plot.getOrientation();
        RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), orientation);
        int x0 = (int)(float)domainAxis.valueToJava2D(value, dataArea, domainEdge);
        
        // These are saved so the colour, font and rotation set below do not leak into later plot
        // drawing.
        Color oldColor = g2.getColor();
        AffineTransform oldTransform = g2.getTransform();
        Font oldFont = g2.getFont();
        
        x0 = offsetPosition(dataArea, x0);

        // Draw line
        g2.setColor(color);
        g2.drawLine(x0, 0, x0, (int)dataArea.getHeight());
        
        // Draw text
        g2.setFont(font);
        // Together, the translations and the quarter turn map drawString's point (0, x0 - 2) to
        // screen (x0 - 2, data-area height), so the text starts at the bottom, reads upward, and
        // its glyphs lie just left of the line.
        g2.translate(-font.getSize()/2, (int)dataArea.getHeight()/2);
        g2.rotate(-Math.PI/2);
        g2.translate(-(int)dataArea.getHeight()/2, font.getSize()/2);
        g2.translate(0, 0);
        g2.drawString(text, 0, x0 - 2);
        
        
    	g2.setTransform(oldTransform);
        g2.setColor(oldColor);
        g2.setFont(oldFont);
        
        String tip = getToolTipText();
        String url = getURL();
        if (tip != null || url != null) {
        	// The hotspot is a 10-pixel-wide strip centred on the line, so x0 = 200 covers columns
        	// 195 to 205.
        	addEntity(info, new Rectangle2D.Float(x0-5, 0, 10, (int)dataArea.getHeight()), rendererIndex, tip, url);
        }
	}
	// override to offset the line position
	protected int offsetPosition(Rectangle2D dataArea, int x0) {
		return x0;
	}
}
