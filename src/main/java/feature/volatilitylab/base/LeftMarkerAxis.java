/*
 * Number axis for the left or right edge that draws the normal axis and then, for each AxisEntry
 * the subclass returns from getMarkers, a coloured rounded tag with a triangular pointer. Each tag
 * is placed at the anchor point NumberAxis computes for the entry, sized from the rotated text
 * bounds, filled in the entry colour and overlaid with black text.
 */
package feature.volatilitylab.base;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

import com.ib.chart.charting.axis.AxisEntry;
import com.ib.chart.charting.axis.AxisTickUtils;
import com.ib.chart.charting.plot.ChartRepaintHandler;

/**
 * Marker axis
 */
public abstract class LeftMarkerAxis extends NumberAxis {

	@Override
	public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea,
			RectangleEdge edge, PlotRenderingInfo plotState) {
		String[] customStrings = CustomDate.getCustomStrings();
		AxisState state = super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
		String[] customStringsCopy = customStrings;

		// getMarkers must return an array; an empty one draws only the axis.
		AxisEntry[] entries = getMarkers();
		int length = entries.length;
		int i = 0;
		 
		while (i < length) {
			drawMarker(g2, cursor, plotArea, dataArea, edge, entries[i]);
			++i;
			// When CustomDate.getCustomStrings() is null, the loop stops after the first marker.
			if (customStringsCopy == null) break;
		}
		return state;
	}

	protected abstract AxisEntry[] getMarkers();
	 

	protected void drawMarker(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge, AxisEntry entry) {
		// Null entries in the marker array are skipped.
		if (entry == null) {
			return;
		}
		float[] pt = calculateAnchorPoint(entry, cursor, dataArea, edge);
		double currentValue = entry.getNumber().doubleValue();
		g2.setStroke(ChartRepaintHandler.markerStroke);
		Shape last = TextUtilities.calculateRotatedStringBounds(entry.getText(), g2, pt[0],
				pt[1], entry.getTextAnchor(), entry.getAngle(), entry.getTextAnchor());
		 
		g2.setPaint(entry.getColor());
		Rectangle2D tagRect = last.getBounds2D();

		// One pixel wider than the text on each side, with AxisTickUtils.cornerRadius corners.
		RoundRectangle2D.Double labelRect = new RoundRectangle2D.Double(tagRect.getX() - 1, tagRect.getY(),
				tagRect.getWidth() + 2, tagRect.getHeight(), AxisTickUtils.cornerRadius, AxisTickUtils.cornerRadius);
		
        // A quarter of the text height; for 16-pixel text it is 4, so the pointer base runs from
        // y+4 to y+12 and its tip sits at y+8, centred on the tag.
        double halfTextWidth = tagRect.getHeight()/4d;
		
		// On the LEFT edge the pointer starts at the tag's right side and extends 2*halfTextWidth
		// to the right toward the plot; on any other edge it starts at the left side and points
		// left.
		double arrowBase = tagRect.getX() + (RectangleEdge.LEFT==edge ? tagRect.getWidth() : 0);
		double arrowHead = tagRect.getX() + (RectangleEdge.LEFT==edge ? tagRect.getWidth()+halfTextWidth*2 : -halfTextWidth*2);
		GeneralPath arrow = new GeneralPath();
		arrow.moveTo(arrowBase, tagRect.getY()+halfTextWidth);
		arrow.lineTo(arrowBase, tagRect.getY()+3*halfTextWidth);
		arrow.lineTo(arrowHead, tagRect.getY()+2*halfTextWidth);
		arrow.closePath();
		
		g2.fill(arrow);
		// Pointer and tag are filled before the text so the black label lands on top.
		g2.fill(labelRect);
		g2.setPaint(Color.BLACK);

		TextUtilities.drawRotatedString(entry.getText(), g2, pt[0], pt[1],
				entry.getTextAnchor(), entry.getAngle(), entry.getTextAnchor());		 
	}
}
