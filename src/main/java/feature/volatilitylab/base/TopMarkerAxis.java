/*
 * Number axis for the top or bottom edge that draws the normal axis and then, for each AxisEntry
 * from the subclass's getMarkers, a coloured rounded tag with a small triangle. Each tag is sized
 * from the rotated text bounds at the entry's anchor point and shifted horizontally to stay inside
 * the data area. The text's x anchor moves to the shifted tag's centre, while the triangle stays
 * over the unshifted text position.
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
public abstract class TopMarkerAxis extends NumberAxis {

	@Override
	public AxisState draw(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea,
			RectangleEdge edge, PlotRenderingInfo plotState) {
		String[] customStrings = CustomDate.getCustomStrings();
		AxisState result = super.draw(g2, cursor, plotArea, dataArea, edge, plotState);
		AxisEntry[] entries = getMarkers();
		int length = entries.length;
		int i = 0;
		String[] customStringsCopy = customStrings;
		while (i < length) {
			drawMarker(g2, cursor, plotArea, dataArea, edge, entries[i]);
			++i;
			// When CustomDate.getCustomStrings() is null, the loop stops after the first marker.
			if (customStringsCopy == null) break;
		}
		return result;
	}

	protected abstract AxisEntry[] getMarkers();

	protected void drawMarker(Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge, AxisEntry entry) {
		Shape tool;
		double labelLeft;

		String[] customStrings = CustomDate.getCustomStrings();
		if (entry == null) {
			return;
		}
		float[] pt = calculateAnchorPoint(entry, cursor, dataArea, edge);
		Shape hotspot = tool = TextUtilities.calculateRotatedStringBounds(entry.getText(), g2, pt[0],
				pt[1], entry.getTextAnchor(), entry.getAngle(), entry.getTextAnchor());
		if (customStrings != null) {
			// With custom strings present, a missing bounds shape draws nothing for this entry.
			if (hotspot == null) {
				return;
			}
			tool = hotspot;
		}
		
		Rectangle2D tagRect = hotspot.getBounds2D();

		g2.setStroke(ChartRepaintHandler.markerStroke);

		// keep the label inside the data area horizontally
		if (customStrings != null) {
			if (tagRect.getMinX() < dataArea.getMinX()) {
				// For a data area from 50 to 450 and a 40-pixel tag starting at 30, labelLeft is
				// 51; a tag ending at 470 gets 450 - 40 - 1 = 409.
				labelLeft = dataArea.getMinX() + 1;
			} else if (tagRect.getMaxX() > dataArea.getMaxX()) {
				labelLeft = dataArea.getMaxX() - tagRect.getWidth() - 1;
			} else {
				labelLeft = tagRect.getX();
			}
		} else if (!(tagRect.getMinX() <= dataArea.getMinX())) {
			labelLeft = dataArea.getMaxX() - tagRect.getWidth() - 1;
		} else {
			labelLeft = tagRect.getX();
		}
		
		// A quarter of the text height, used as both the triangle's half base and its height.
		double halfTextWidth = tagRect.getHeight() / 4;
        RoundRectangle2D labelRect = new RoundRectangle2D.Double(labelLeft - 1, tagRect.getY(),
				tagRect.getWidth() + 2, tagRect.getHeight(), AxisTickUtils.cornerRadius, AxisTickUtils.cornerRadius);
		// The text anchor follows the shifted tag, so the label stays centred in its tag.
		pt[0] = (float) labelRect.getCenterX();

		// On the TOP edge the triangle hangs below the tag and points down into the plot; on other
		// edges it sits above the tag and points up.
		double arrowBase = tagRect.getY() + (RectangleEdge.TOP == edge ? tagRect.getHeight() : 0.0);
		double arrowHead = tagRect.getY() + (RectangleEdge.TOP == edge ? tagRect.getHeight() + halfTextWidth : -halfTextWidth);
		GeneralPath arrow = new GeneralPath();
		// Centred on the unshifted text bounds, so the triangle keeps pointing at the marker value
		// even when the tag is moved.
		arrow.moveTo(tagRect.getCenterX() - halfTextWidth, arrowBase);
		arrow.lineTo(tagRect.getCenterX() + halfTextWidth, arrowBase);
		arrow.lineTo(tagRect.getCenterX(), arrowHead);
		arrow.closePath();
		
		g2.setPaint(entry.getColor());
		// Tag and triangle are filled in the entry colour before the black text is drawn over
		// them.
		g2.fill(labelRect);
		g2.fill(arrow);

		g2.setPaint(Color.BLACK);

		TextUtilities.drawRotatedString(entry.getText(), g2, pt[0], pt[1],
				entry.getTextAnchor(), entry.getAngle(), entry.getTextAnchor());
	}
}
