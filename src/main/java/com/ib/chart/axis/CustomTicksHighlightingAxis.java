package com.ib.chart.axis;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

/**
 * An axis whose horizontal ticks are supplied by an abstract method.
 */
@DontObfuscate
public abstract class CustomTicksHighlightingAxis extends HighlightingAxis {
	@Override
	protected List<NumberTick> refreshTicksHorizontal(Graphics2D g2, Rectangle2D dataArea, RectangleEdge edge) {
			// The graphics, data area and edge are ignored; horizontal ticks come from the
			// subclass exactly as returned, in its order.
			return getCustomHorizontalTicks();
	}

	public abstract List<NumberTick> getCustomHorizontalTicks();

	/**
	 * Draws the axis tick marks and tick labels. To modify the positioning of tick labels
	 * override {@link #refreshTicks(Graphics2D, AxisState, Rectangle2D, RectangleEdge)}.
	 * Everything in this method just replicates
	 * {@link org.jfree.chart.axis.Axis#drawTickMarksAndLabels(java.awt.Graphics2D, double, java.awt.geom.Rectangle2D, 
	 *  java.awt.geom.Rectangle2D, RectangleEdge)}
	 * except: 
	 * - nothing is painted per tick while tick labels are hidden;
	 * - it prevents minor tick marks from being painted;
	 * - it prevents labels from overlapping. 
	 */
	@Override
	protected AxisState drawTickMarksAndLabels(Graphics2D g2, double cursor, Rectangle2D plotArea,
			Rectangle2D dataArea, RectangleEdge edge) {
		AxisState state = new AxisState(cursor);
		if (isAxisLineVisible()) {
			drawAxisLine(g2, cursor, dataArea, edge);
		}

		double ol = getTickMarkOutsideLength(); // "outside length"
		double il = getTickMarkInsideLength(); // "inside length"

		List<ValueTick> ticks = refreshTicks(g2, state, dataArea, edge);

		state.setTicks(ticks);
		g2.setFont(getTickLabelFont());

		Rectangle2D prevTicklabelBounds = null;
		for (ValueTick tick : ticks) {
			if (!isTickLabelsVisible()) {
				continue;
			}
			// Set when a horizontal tick lies outside the data area
			boolean hasOverlap = false;

			if (tick.getTickType().equals(TickType.MAJOR)) {
				Stroke tickMarkStroke = getTickMarkStroke();
				g2.setStroke(tickMarkStroke);
				g2.setPaint(getTickMarkPaint());
				// Screen coordinate along the axis: an x value on top or bottom edges, a y value
				// on left or right edges.
				float xx = (float) valueToJava2D(tick.getValue(), dataArea, edge);
				Line2D mark = null;
				if (edge == RectangleEdge.LEFT) {
					mark = new Line2D.Double(cursor - ol, xx, cursor + il, xx);
				} else if (edge == RectangleEdge.RIGHT) {
					mark = new Line2D.Double(cursor + ol, xx, cursor - il, xx);
				} else if (edge == RectangleEdge.TOP) {
					// Only horizontal axes test this; a tick whose screen position falls outside
					// the data area gets neither mark nor label. Minor ticks never set it, so
					// their labels are always candidates.
					hasOverlap = !(xx >= dataArea.getX() && xx <= dataArea.getMaxX());
					mark = new Line2D.Double(xx, cursor - ol, xx, cursor + il);
				} else if (edge == RectangleEdge.BOTTOM) {
					hasOverlap = !(xx >= dataArea.getX() && xx <= dataArea.getMaxX());
					mark = new Line2D.Double(xx, cursor + ol, xx, cursor - il);
				}
				if (!hasOverlap) {
					g2.draw(mark);
				}
			}
			if (!hasOverlap) {
				g2.setPaint(getTickLabelPaint());

				float[] anchorPoint = calculateAnchorPoint(tick, cursor, dataArea, edge);
				Shape box = TextUtilities.calculateRotatedStringBounds(tick.getText(), g2, anchorPoint[0],
						anchorPoint[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());

				// Each label is only tested against the last label actually drawn, so overlap is
				// prevented only when ticks arrive in order along the axis.
				if (prevTicklabelBounds == null || !box.intersects(prevTicklabelBounds)) {
					TextUtilities.drawRotatedString(tick.getText(), g2, anchorPoint[0], anchorPoint[1],
							tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
					prevTicklabelBounds = box.getBounds2D();
				}
			}

		}

		// need to work out the space used by the tick labels...
		// so we can update the cursor...
		double used = 0.0;
		// Space is reserved for the widest or tallest label of all ticks, including labels skipped
		// above for overlapping.
		if (isTickLabelsVisible()) {
			if (edge == RectangleEdge.LEFT) {
				// Same as plain assignment, since used starts at zero.
				used += findMaximumTickLabelWidth(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorLeft(used);
			} else if (edge == RectangleEdge.RIGHT) {
				used = findMaximumTickLabelWidth(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorRight(used);
			} else if (edge == RectangleEdge.TOP) {
				used = findMaximumTickLabelHeight(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorUp(used);
			} else if (edge == RectangleEdge.BOTTOM) {
				used = findMaximumTickLabelHeight(ticks, g2, plotArea, isVerticalTickLabels());
				state.cursorDown(used);
			}
		}

		return state;
	}
}
