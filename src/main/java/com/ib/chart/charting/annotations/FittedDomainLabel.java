/*
 * Draws only the rotated label of a domain line, in the palette's label colour, growing the font
 * until the text nearly fills the data-area height or the room to the right of the domain value.
 * The text is centred vertically and set halfway across the free space to the right of the value.
 * It is skipped when its baseline would pass the data area's right edge. Colour, font and
 * transform are restored afterwards.
 */
package com.ib.chart.charting.annotations;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import jutils.ColorPalette;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.RectangleEdge;

public class FittedDomainLabel extends DomainLineAnnotation {
	public FittedDomainLabel(double _value, Font font, String _text) {
		super(_value, font, _text);
	}

	public void draw(Graphics2D g2, XYPlot plot, Rectangle2D dataArea, ValueAxis domainAxis, ValueAxis rangeAxis, int rendererIndex, PlotRenderingInfo info) {
        PlotOrientation orientation = plot.getOrientation();
        RectangleEdge domainEdge = Plot.resolveDomainAxisLocation(plot.getDomainAxisLocation(), orientation);
        float x0 = (float)domainAxis.valueToJava2D(getValue(), dataArea, domainEdge);
        int int_x0 = (int)x0;
        
        Color oldColor = g2.getColor();
        AffineTransform oldTransform = g2.getTransform();
        Font oldFont = g2.getFont();
        
        // Draw text
        g2.setColor(ColorPalette.LABEL_COLOR);

        // Because the text is rotated, its length is capped by 95% of the area's height and its
        // glyph height by the room right of x0; with x 50, width 500 and x0 300, that room is 250.
        int maxSuggestedWidth = (int)(dataArea.getX() + dataArea.getWidth() - x0);
        int maxSuggestedHeight = (int)(dataArea.getHeight() * 0.95);

        Font candidate = fitFont(g2, getFont(), getText(), maxSuggestedHeight, maxSuggestedWidth);
    	g2.setFont(candidate);

    	Rectangle2D r = g2.getFontMetrics().getStringBounds(getText(), g2);
    	int width = (int)r.getWidth();
    	int height = (int)r.getHeight();

        g2.translate(-candidate.getSize()/2, (int)dataArea.getHeight()/2);
        g2.rotate(-Math.PI/2);
        g2.translate(-(int)dataArea.getHeight()/2, candidate.getSize()/2);

        // This offset along the text centres it vertically in the data area and is raised to 0
        // when negative.
        int b = (int)Math.max(0, ((dataArea.getHeight() - width) / 2) - dataArea.getY());
        // The baseline starts one text height right of the line because the glyphs extend to the
        // left of the baseline.
        int a = int_x0 + height;
        
        // Example: x 50, width 500, x0 300, height 20 gives a = 320 and widthToUse = 230, so a
        // becomes 435.
        int widthToUse = (int)(dataArea.getX() + dataArea.getWidth() - a);
        if (widthToUse > 0) {
        	a += widthToUse / 2;
        }
        // only draw if there's no overlap
        if (a < dataArea.getX() + dataArea.getWidth()) {
    		g2.drawString(getText(), b, a);
        }
        
    	g2.setTransform(oldTransform);
        g2.setColor(oldColor);
        g2.setFont(oldFont);
	}
	
	// the text is drawn rotated, so its width is limited by the length and its height by the width
	private static Font fitFont(Graphics2D g2, Font startFont, String text, int maxSuggestedLength, int maxSuggestedWidth) {
		Font candidate = startFont;
		Font smallest = candidate;
        g2.setFont(candidate);
    	Rectangle2D r = g2.getFontMetrics().getStringBounds(text, g2);
    	// The font grows one point per step, and the last fitting font is returned at the first
    	// failure; if the start font already fails, the loop is skipped and the start font is
    	// returned unchanged. For example, a fitting 12-point start whose 14-point size is too
    	// large returns 13.
    	while (r.getWidth() < maxSuggestedLength && r.getHeight() < maxSuggestedWidth) {
            candidate = g2.getFont().deriveFont(g2.getFont().getSize() + 1f);
        	g2.setFont(candidate);
        	r = g2.getFontMetrics().getStringBounds(text, g2);
        	if (r.getWidth() < maxSuggestedLength && r.getHeight() < maxSuggestedWidth) {
        		smallest = candidate;
        	} else {
        		return smallest;
        	}
        }
        return candidate;
	}
}
