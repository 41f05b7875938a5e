package com.ib.chart.charting.axis;

import com.ib.chart.axis.Axes;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.chart.charting.geom.PlotRanges;
import com.ib.chart.charting.plot.ChartRepaintHandler;
import com.ib.chart.data.OccupiedRanges;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.util.Destroyable;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.font.LineMetrics;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import jclient.ClientContext;
import jclient.Expiry2;

import jfix.VolType;

import talnozo.MarketRules;

import jutils.ChartLogWriter.DebugArea;
import jutils.PatternNumberFormat;
import jutils.LogUtils;
import jutils.StringUtils;
import jutils.CalendarDate;

import org.jfree.chart.axis.AxisSpace;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.data.Range;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

import trader.common.TooltipPaneListener;

import twslaunch.ji18n.Messages;

/** Axis tick helper methods. */
public class AxisTickUtils {

	// padding in pixels from axis edge
	public static final int defaultPadding = 4;

	public static int cornerRadius = 4;

	/** Insets applied to a label's bounds rectangle before checking it for collisions with other labels. */
	private static final Insets boundsInsets = new Insets( 0, 0, -defaultPadding, -defaultPadding);

	/** Private constructor.  Non-instantiable. */
	private AxisTickUtils() {
		// Throwing here also blocks instantiation through reflection.
		throw new AssertionError();
	}

	/** Returns distance from the appropriate plot edge to the appropriate inner edge of the AxisSpace. */
	public static double getEdgeSpace(AxisSpace space, RectangleEdge edge) {
		// An unknown edge returns Double.MAX_VALUE so callers treat the space as unlimited and
		// never clip against it.
		if( edge == RectangleEdge.RIGHT) {
			return space.getRight();
		}
		else if( edge == RectangleEdge.LEFT) {
			return space.getLeft();
		}
		else if( edge == RectangleEdge.TOP) {
			return space.getTop();
		}
		else if( edge == RectangleEdge.BOTTOM) {
			return space.getBottom();
		}
		// unknown edge, we shouldn't write to this element, so just make it big.
		return Double.MAX_VALUE;
	}

	public static TextAnchor getLabelAnchor( ValueAxis axis, RectangleEdge edge) {
		TextAnchor result = null;
		// For vertical labels both edges use BOTTOM_CENTER. For horizontal labels, text on the
		// left edge is right-aligned toward the axis.
		if( axis.isVerticalTickLabels()) {
			if( edge == RectangleEdge.LEFT) {
				result = TextAnchor.BOTTOM_CENTER;
			}
			else {
				result = TextAnchor.BOTTOM_CENTER;
			}
		}
		else {
			if( edge == RectangleEdge.LEFT) {
				result = TextAnchor.CENTER_RIGHT;
			}					
			else {
				result = TextAnchor.CENTER_LEFT;
			}		
		}
		return result; 
	}
	
	public static TextAnchor getLabelAnchorAlt( ValueAxis axis, RectangleEdge edge) {
		TextAnchor result = null;
		if( axis.isVerticalTickLabels()) {
			if( edge == RectangleEdge.LEFT) {
				result = TextAnchor.BOTTOM_CENTER;
			}
			else {
				result = TextAnchor.BOTTOM_CENTER;
			}
		}
		else {
			if( edge == RectangleEdge.LEFT) {
				result = TextAnchor.CENTER_RIGHT;
			}					
			else {
				result = TextAnchor.CENTER_LEFT;
			}		
		}
		return result; 
	}
	
	public static double getLabelAngle( RectangleEdge edge, ChartAxis chartAxis) {
		double result = 0;
		if( chartAxis.isVerticalTickLabels()) {
			// A left-edge label is turned -90 degrees so it reads bottom to top, and a right-edge
			// label is turned +90 degrees.
			if( edge == RectangleEdge.LEFT) {
				result = -Math.PI / 2.0;
			}
			else {
				result = Math.PI / 2.0;
			}
		}
		return result;
	}

	public static double getLabelRotation( ValueAxis axis, RectangleEdge edge) {
		double result = 0;
		if( axis.isVerticalTickLabels()) {
			if( edge == RectangleEdge.LEFT) {
				result = -Math.PI / 2.0;
			}
			else {
				result = Math.PI / 2.0;
			}
		}
		return result;
	}

	/** 	
	 * Returns the signed base 10 logarithm of the value; magnitudes below 10 are blended linearly before taking the logarithm.
	 * 
	 * @param value Raw value to be computed.
	 * @return The computed value in the log scale (for +, -, or 0).
	 */
	public static double signedLog10(double value) {
		// The sign is removed first and put back last, so the curve is odd: f(-x) = -f(x). A -0.0
		// input counts as positive.
		boolean positive = (value >= 0.0d);
		if (!positive) {
			value = -value;
		}
		double result = value;
		if (result < 10.0) {
			// The blend equals 0.9 * v + 1, so 0 becomes 1 and its log is 0, while 10 stays 10 and
			// the curve is continuous there. Example: 5 becomes 5.5, giving log10 ≈ 0.74.
			result += (10.0 - result) / 10.0; // keeps small magnitudes from dropping towards minus infinity
		}
		result = Math.log10(result);
		if (!positive) {
			result = -result;
		}
		return result;
	}

	/**	
	 * Signed power of 10; magnitudes below 1 use a linear blend so the curve passes through zero.
	 * @see #signedLog10
	 */
	public static double signedPow10(double value) {
		boolean positive = (value >= 0.0d);
		if (!positive) {
			value = -value;
		}
		double result;
		if (value < 1) {
			// Inverse of signedLog10. Below 1 it solves log10(0.9 * v + 1) = value for v, so 0
			// maps to 0 and 1 maps to (100 - 10) / 9 = 10, meeting 10^1 at the joint. Example:
			// signedLog10(5) = log10(5.5) ≈ 0.7404, and (10^1.7404 - 10) / 9 ≈ (55 - 10) / 9 = 5.
			result = (Math.pow(10, value + 1) - 10) / 9d;
		}
		else {
			result = Math.pow(10, value);
		}
		if (!positive) {
			result = -result;
		}
		return result;
	}
	
	public static void drawTickLabels( final ChartAxis chartAxis, Graphics2D g2, double cursor, Rectangle2D dataArea, Rectangle2D plotArea, 
			RectangleEdge edge, List<? extends ValueTick> ticks) {
		if( !chartAxis.isTickLabelsVisible()) {
			return;
		}
		g2.setPaint( chartAxis.getTickLabelPaint());

		// set when there are minor ticks; they are drawn in a second pass
		boolean drawMinor = false;
		
		boolean vertical = RectangleEdge.isLeftOrRight( edge);
		// for drawing the axis, we only care about the axis range
		Range axisRange = vertical ? PlotRanges.getYRange( plotArea) : PlotRanges.getXRange( plotArea);
		OccupiedRanges dataLimits = chartAxis.getLabelRanges().restrictTo( axisRange);

		for( Iterator i = ticks.iterator(); i.hasNext();) {
			ValueTick tick = (ValueTick)i.next();
			if( tick.getTickType() == TickType.MINOR) {
				drawMinor = true;
				break;
			}
		}

		// first pass: major ticks
		for( Iterator i = ticks.iterator(); i.hasNext();) {
			ValueTick tick = (ValueTick)i.next();
			if( tick.getTickType() == TickType.MAJOR) {
				boolean shouldDraw = drawTickLabel( chartAxis, g2, cursor, dataArea, edge, tick, dataLimits, TickType.MAJOR, drawMinor, vertical);

				if( tick instanceof LongValueTick) {
					((LongValueTick)tick).setLabelVisible( shouldDraw);
				}
			}
		}

	    if( !drawMinor) {
		    return;
	    }
	    
		// second pass: remaining ticks, placed around the labels already drawn
		for( Iterator i = ticks.iterator(); i.hasNext();) {
			ValueTick tick = (ValueTick)i.next();
			if( tick.getTickType() == TickType.MAJOR) {
				continue;
			}
			boolean shouldDraw = drawTickLabel( chartAxis, g2, cursor, dataArea, edge, tick, dataLimits, TickType.MINOR, false, vertical);

			if( tick instanceof LongValueTick) {
				((LongValueTick)tick).setLabelVisible( shouldDraw);
			}
		}
	}

	/**
	 * Draw a specific tick label, and return true if we did draw it.
	 */
	private static boolean drawTickLabel( final ChartAxis chartAxis, Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge, 
			ValueTick tick, OccupiedRanges dataLimits, TickType targetType, boolean drawMinor, boolean vertical) {
		boolean result = false;

		// use the axis' major tick font on major ticks when minor ticks are present
		Font originalFont = g2.getFont();
		// The major font is used only when minors are also shown. It is restored below so the
		// caller's Graphics2D font is left unchanged.
		boolean applyFont = drawMinor && targetType == TickType.MAJOR && chartAxis.getMajorTickLabelFont() != null;
		if( applyFont) {
			g2.setFont( chartAxis.getMajorTickLabelFont());
		}
		float[] anchor = getTickLabelPosition( chartAxis, tick, cursor, dataArea, edge);
		Shape boundsShape = 
			TextUtilities.calculateRotatedStringBounds( tick.getText(), g2, anchor[0], anchor[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
		// With no bounds the label is neither drawn nor reserved, and false is returned.
		if( boundsShape != null) {
			Rectangle2D boundsRect = boundsShape.getBounds2D(); 
			PlotRanges.applyInsets( boundsRect, boundsInsets);
			Range labelRange = vertical ? PlotRanges.getYRange( boundsRect) : PlotRanges.getXRange( boundsRect);

			// only draw labels that don't collide with labels already drawn
			if( dataLimits.isFree( labelRange)) {
				LogUtils.log( DebugArea.AXIS_DRAW, Level.FINEST, chartAxis, "Add tick", tick.getText(), labelRange, targetType);
				TextUtilities.drawRotatedString( tick.getText(), g2, anchor[0], anchor[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
				result = true;
				// The range is reserved only after drawing, so later ticks in either pass collide
				// with it.
				dataLimits.add( labelRange);
			}
			else {
				LogUtils.log( DebugArea.AXIS_DRAW, Level.FINEST, chartAxis, "Skip tick", tick.getText(), labelRange, targetType);
			}
		}
		
		if( applyFont) {
			g2.setFont( originalFont);
		}
		
		return result;
	}

	/**
	 * Return the float[] position for this tick, offset from the cursor towards the edge.
	 */
	public static float[] getTickLabelPosition(ChartAxis chartAxis, ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge) {
		RectangleInsets tickLabelInsets = chartAxis.getTickLabelInsets();
		float[] result = new float[2];		
		// Every label sits its insets plus 2 px beyond the cursor, away from the plot. An unknown
		// edge leaves both coordinates at 0.
		if (RectangleEdge.TOP == edge) {
			result[0] = (float) chartAxis.valueToJava2D(tick.getValue(), dataArea, edge);
			result[1] = (float) (cursor - tickLabelInsets.getBottom() - 2.0);
		}
		else if (RectangleEdge.BOTTOM == edge) {
			result[0] = (float) chartAxis.valueToJava2D(tick.getValue(), dataArea, edge);
			result[1] = (float) (cursor + tickLabelInsets.getTop() + 2.0);
		}
		else if (RectangleEdge.LEFT == edge) {
			result[0] = (float) (cursor - tickLabelInsets.getLeft() - 2.0);
			result[1] = (float) chartAxis.valueToJava2D(tick.getValue(), dataArea, edge);
		}
		else if (RectangleEdge.RIGHT == edge) {
			result[0] = (float) (cursor + tickLabelInsets.getRight() + 2.0);
			result[1] = (float) chartAxis.valueToJava2D(tick.getValue(), dataArea, edge);
		}
		return result;
	}

	/**
	 * Used to draw axis labels from internal locations.  The anchor provides control over whether you're writing values above, below, 
	 * etc, but doesn't have rotation control.
	 */
	public static float getTickLabelOffset(ChartAxis chartAxis, double cursor, RectangleEdge edge) {
		RectangleInsets tickLabelInsets = chartAxis.getTickLabelInsets();

		float result = 0f;
		if (RectangleEdge.TOP == edge) {
			result = (float)(cursor - tickLabelInsets.getBottom() - 2.0);
		}
		else if (RectangleEdge.BOTTOM == edge) {
			result = (float)(cursor + tickLabelInsets.getTop() + 2.0);
		}
		else if (RectangleEdge.LEFT == edge) {
			result = (float)(cursor - tickLabelInsets.getLeft() - 2.0);
		}
		else if (RectangleEdge.RIGHT == edge) {
			result = (float)(cursor + tickLabelInsets.getRight() + 2.0);
		}
		return result;
	}


	/**
	 * Used to draw axis labels from internal locations.  The anchor provides control over whether you're writing values above, below, 
	 * etc, but doesn't have rotation control.
	 */
	public static float getOppositeTickLabelOffset(ChartAxis chartAxis, double cursor, RectangleEdge edge) {
		RectangleInsets tickLabelInsets = chartAxis.getTickLabelInsets();

		float result = 0f;
		// This uses the inset on the opposite side from getTickLabelOffset, for labels drawn on
		// the far side of the cursor.
		if (RectangleEdge.RIGHT == edge) {
			result = (float)(cursor + tickLabelInsets.getLeft() + 2.0);
		}
		else if (RectangleEdge.LEFT == edge) {
			result = (float)(cursor - tickLabelInsets.getRight() - 2.0);
		}
		else if (RectangleEdge.TOP == edge) {
			result = (float)(cursor - tickLabelInsets.getTop() - 2.0);
		}
		else if (RectangleEdge.BOTTOM == edge) {
			result = (float)(cursor + tickLabelInsets.getBottom() + 2.0);
		}
		return result;
	}
	
	/**
	 * Reserve room for tick labels at the appropriate edge of this axis. 
	 */
	public static void reserveTickLabelSpace( ChartAxis chartAxis, Graphics2D g2, RectangleEdge edge, AxisState state, final List<? extends ValueTick> ticks) {
		// Ticks are stored on the state even when labels are hidden, so later drawing still sees
		// them.
		state.setTicks(ticks);
		if (!chartAxis.isTickLabelsVisible()) {
			return;
		}
		double tickLabelSize = 0;
		if( edge == RectangleEdge.LEFT) {
			tickLabelSize = measureTickLabelSpace( chartAxis, ticks, g2);
			state.cursorLeft( tickLabelSize);
		}					
		else if( edge == RectangleEdge.RIGHT) {
			tickLabelSize = measureTickLabelSpace( chartAxis, ticks, g2);
			state.cursorRight( tickLabelSize);
		}		
		else if( edge == RectangleEdge.TOP) {
			tickLabelSize = measureVerticalTickLabelSpace( chartAxis, ticks, g2);
			state.cursorUp( tickLabelSize);
		}	
		else if( edge == RectangleEdge.BOTTOM) {
			tickLabelSize = measureVerticalTickLabelSpace( chartAxis, ticks, g2);
			state.cursorDown( tickLabelSize);
		}				
	}

	/**
	 * Based upon a list of ticks and the axis drawing settings for this axis, return the amount of space required for Left or Right edge axis tick labels.
	 */
	private static double measureTickLabelSpace( ChartAxis chartAxis, List<? extends ValueTick> ticks, Graphics2D g2) {
		RectangleInsets tickLabelInsets = chartAxis.getTickLabelInsets();
		double result = 0.0D;
		Font tickLabelFont = chartAxis.getTickLabelFont();
		
		// vertical labels need the line height, otherwise the width of the widest label.
		if( chartAxis.isVerticalTickLabels()) {
			// The sample text has both ascenders and descenders, so the measured height covers any
			// label.
			LineMetrics lm = tickLabelFont.getLineMetrics( "ABCxyz", g2.getFontRenderContext());
			result += lm.getHeight() + tickLabelInsets.getTop() + tickLabelInsets.getBottom();
		} 
		else {
			FontMetrics fm = g2.getFontMetrics( tickLabelFont);
			for( Iterator iterator = ticks.iterator(); iterator.hasNext();) {
				ValueTick tick = (ValueTick)iterator.next();
				Rectangle2D labelBounds = TextUtilities.getTextBounds( tick.getText(), g2, fm);
				double width = labelBounds.getWidth() + tickLabelInsets.getLeft() + tickLabelInsets.getRight();
				if( width > result) {
					result = labelBounds.getWidth() + tickLabelInsets.getLeft() + tickLabelInsets.getRight();
				}
			}
		}
		return result;
	}

	/**
	 * Return the amount of space required for Top or Bottom edge axis tick labels.
	 */
	private static double measureVerticalTickLabelSpace( ChartAxis chartAxis, List<? extends ValueTick> ticks, Graphics2D g2) {
		RectangleInsets tickLabelInsets = chartAxis.getTickLabelInsets();
		double result = 0.0D;
		Font tickLabelFont = chartAxis.getTickLabelFont();
		// This mirrors measureTickLabelSpace for the top and bottom edges: unrotated labels need
		// one line height, and rotated ones need their text width.
		if( !chartAxis.isVerticalTickLabels()) {
			LineMetrics lm = tickLabelFont.getLineMetrics( "ABCxyz", g2.getFontRenderContext());
			result += lm.getHeight() + tickLabelInsets.getTop() + tickLabelInsets.getBottom();
		} 
		else {
			FontMetrics fm = g2.getFontMetrics( tickLabelFont);
			for( Iterator iterator = ticks.iterator(); iterator.hasNext();) {
				ValueTick tick = (ValueTick)iterator.next();
				Rectangle2D labelBounds = TextUtilities.getTextBounds( tick.getText(), g2, fm);
				double width = labelBounds.getWidth() + tickLabelInsets.getTop() + tickLabelInsets.getBottom();
				if( width > result) {
					result = labelBounds.getWidth() + tickLabelInsets.getTop() + tickLabelInsets.getBottom();
				}
			}
		}

		return result;
	}

	/** Draw ticks for this axis. */
	public static void drawTickMarks( ChartAxis chartAxis, Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge, List<? extends ValueTick> ticks) {
		for( Iterator iterator = ticks.iterator(); iterator.hasNext();) {
			ValueTick tick = (ValueTick)iterator.next();
			drawTickMark( chartAxis, g2, cursor, dataArea, edge, tick);
		}
	}

	private static void drawTickMark( ChartAxis chartAxis, Graphics2D g2, double cursor, Rectangle2D dataArea, RectangleEdge edge, ValueTick tick) {
		// && binds tighter than ||: (major marks enabled and tick is MAJOR) or all marks enabled.
		boolean isMajorOrMinor = chartAxis.drawsMajorTickMarks() && TickType.MAJOR.equals( tick.getTickType()) || chartAxis.drawsAllTickMarks();
		// ticks that track label visibility only get a mark when their label was drawn
		boolean isMajorAndMajor = true;
		// When a LongValueTick's label was skipped during label drawing, its mark is skipped as
		// well. Labels must therefore be drawn before marks for this flag to be current.
		if( tick instanceof LongValueTick) {
			isMajorAndMajor = ((LongValueTick)tick).isLabelVisible();
		}
		// The non-short-circuit & gives the same result as && here, because both operands are
		// plain booleans.
		boolean shouldDraw = isMajorOrMinor & isMajorAndMajor;
		if( !shouldDraw) {
			return;
		}

		double outside = chartAxis.getTickMarkOutsideLength();
		double inside = chartAxis.getTickMarkInsideLength();
		float javaTickValue = (float)chartAxis.valueToJava2D( tick.getValue(), dataArea, edge);
		boolean vertical = RectangleEdge.isLeftOrRight( edge);
		Range axisRange = vertical ? PlotRanges.getYRange( dataArea) : PlotRanges.getXRange( dataArea);
		// Ticks mapped outside the data area get no mark, so marks never spill past the plot ends.
		if( !axisRange.contains( javaTickValue)) {
			return;
		}
		
		Line2D t = null;
		g2.setStroke( chartAxis.getTickMarkStroke());
		g2.setPaint( chartAxis.getTickMarkPaint());
		if( edge == RectangleEdge.LEFT) {
			// Each mark runs outside length away from the plot and inside length into it, measured
			// from the cursor line.
			t = new Line2D.Double( cursor - outside, javaTickValue, cursor + inside, javaTickValue);
		}
		else if( edge == RectangleEdge.RIGHT) {
			t = new Line2D.Double( cursor + outside, javaTickValue, cursor - inside, javaTickValue);
		}
		else if( edge == RectangleEdge.TOP) {
			t = new Line2D.Double( javaTickValue, cursor - outside, javaTickValue, cursor + inside);
		}
		else if( edge == RectangleEdge.BOTTOM) {
			t = new Line2D.Double( javaTickValue, cursor + outside, javaTickValue, cursor - inside);
		}			
		g2.draw( t);
	}

	/**
	 * Returns an anchor describing the correct side of the label to position relative to its anchor. 
	 */
	public static TextAnchor getCenteredAnchor( RectangleEdge edge) {		
		// Top-edge labels hang above their anchor point, and every other edge places them below
		// it.
		TextAnchor result = TextAnchor.BOTTOM_CENTER;
		if( edge == RectangleEdge.TOP) {									
			result = TextAnchor.BOTTOM_CENTER;	// labels above the top axis
		}
		else {
			result = TextAnchor.TOP_CENTER;		// labels below the axis
		}
		return result;
	}

	/**
	 * Returns the rotation anchor for labels on the given edge.  Same result as getCenteredAnchor.
	 */
	public static TextAnchor getOuterCenterAnchor( RectangleEdge edge) {
		// default anchor, centered on the axis, rotated to 0
		TextAnchor result = TextAnchor.TOP_CENTER;			
		if( edge == RectangleEdge.TOP) {
			result = TextAnchor.BOTTOM_CENTER;
		}
		return result;
	}

	/**
	 * Draws a value marker with a contrasting text color.
	 */
	public static void drawValueMarker( ChartAxis chartAxis, Graphics2D g2, double labelCursor, Rectangle2D dataArea, Rectangle2D plotArea,
			RectangleEdge orientation, double value, String name, Color fillColor) {
		drawValueMarkerWithFill( chartAxis, g2, labelCursor, dataArea, plotArea, orientation, value, name, fillColor, null);
	}
	
	public static void drawValueMarkerWithFill( ChartAxis chartAxis, Graphics2D g2, double labelCursor, Rectangle2D dataArea, Rectangle2D plotArea,
			RectangleEdge orientation, double value, String name, Color fillColor, Color textColor) {
		// An invalid value or an empty name draws nothing.
		if( !StringUtils.isValidValue( value) || !StringUtils.isNotEmpty( name)) {
			return;
		}

		NumberTick tick = new NumberTick( TickType.MAJOR, value, name, getCenteredAnchor( orientation), 
				getOuterCenterAnchor( orientation), 0);

		drawCalloutMarker( chartAxis, g2, labelCursor, dataArea, plotArea, orientation, fillColor, textColor, tick);
	}

	public static void drawDateMarker( ChartAxis chartAxis, Graphics2D g2, double labelCursor, Rectangle2D dataArea, Rectangle2D plotArea, 
			RectangleEdge orientation, long markerDate, String markerName, Color markerColor) {
		if( !StringUtils.isValidTime( markerDate) || !StringUtils.isNotEmpty( markerName)) {
			return;
		}

		LongValueTick tick = LongValueTick.create( TickType.MAJOR, markerDate, markerName, orientation); 
		
		drawMarkerTick( chartAxis, g2, labelCursor, dataArea, plotArea, orientation, markerColor, tick);
	}

	/**
	 * Draws marker tick in the marker color, with the text in a contrasting color.
	 */
	private static void drawMarkerTick( ChartAxis chartAxis, Graphics2D g2, double labelCursor, Rectangle2D dataArea, 
		Rectangle2D plotArea, RectangleEdge orientation, Color markerColor, ValueTick tick) {
		drawCalloutMarker( chartAxis, g2, labelCursor, dataArea, plotArea, orientation, markerColor, null, tick);
	}

	private static void drawCalloutMarker( ChartAxis chartAxis, Graphics2D g2, double labelCursor, Rectangle2D dataArea, 
		Rectangle2D plotArea, RectangleEdge orientation, Color markerColor, Color textColor, ValueTick tick) {
		float[] anchor = getTickLabelPosition( chartAxis, tick, labelCursor, dataArea, orientation);
		g2.setStroke( ChartRepaintHandler.MARKER_STROKE);
		
		Shape boundsShape = 
			TextUtilities.calculateRotatedStringBounds( tick.getText(), g2, anchor[0], anchor[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
		Rectangle2D boundsRect = boundsShape.getBounds2D();
		// keep the label horizontally inside the plot area
		double xCorner;
		// The pill is clamped horizontally to the plot area with a 1 px margin. The arrow below
		// still uses the unclamped centre, so it keeps pointing at the value even after the pill
		// shifts.
		if( boundsRect.getMinX() < plotArea.getMinX()) {
			xCorner = plotArea.getMinX() + 1.0;
		}
		else if( boundsRect.getMaxX() > plotArea.getMaxX()) {
			xCorner = plotArea.getMaxX() - boundsRect.getWidth() - 1.0;
		}
		else {
			xCorner = boundsRect.getX();
		}
		// The pill is 1 px wider than the text on each side, with corners of cornerRadius.
		RoundRectangle2D pillBounds = new RoundRectangle2D.Double(xCorner - 1.0, boundsRect.getY(), 
				boundsRect.getWidth() + 2.0, boundsRect.getHeight(), cornerRadius, cornerRadius);
		// and reposition the anchor to the center of the roundRect
		anchor[0] = (float) pillBounds.getCenterX();
		
		// arrow pointing towards the axis
		double arrowHeight = boundsRect.getHeight() / 4.0;
		// On the top edge the arrow hangs below the label. On every other edge it sits above the
		// label, so it always points toward the plot.
		boolean initTop = RectangleEdge.TOP == orientation;
		double arrowY = boundsRect.getY() + (initTop ? boundsRect.getHeight() : 0.0);
		double arrowBottom = boundsRect.getY() + (initTop ? boundsRect.getHeight() + arrowHeight : -arrowHeight);

		GeneralPath arrow = new GeneralPath();
		arrow.moveTo( boundsRect.getCenterX() - arrowHeight, arrowY);
		arrow.lineTo( boundsRect.getCenterX() + arrowHeight, arrowY);
		arrow.lineTo( boundsRect.getCenterX(), arrowBottom);
		arrow.closePath();
		
		// fill pill and arrow with the marker color
		g2.setPaint( markerColor);
		g2.fill( pillBounds);
		g2.fill( arrow);

		// when not specified, determine a contrasting color
		Color textFill = textColor == null ? getContrastColor( markerColor) : textColor;
		g2.setPaint( textFill);
		TextUtilities.drawRotatedString( tick.getText(), g2, anchor[0], anchor[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor());
	}

	static Color getContrastColor( Color foreground) {
		float brightness = 0f;
		if( foreground != null) {
			float[] hsbvals = Color.RGBtoHSB( foreground.getRed(), foreground.getGreen(), foreground.getBlue(), null);
			brightness = hsbvals[2];
		}
		// The threshold is the HSB brightness, which is the max RGB channel divided by 255. Pure
		// yellow or pure red (1.0) get black text; navy (0,0,128 ≈ 0.5) gets white. A null colour
		// gets white.
		return brightness < 0.8 ? Color.WHITE : Color.BLACK; 
	}

	/**
	 * Align date to start of its containing week for purposes of displaying week offset axes
	 */
	public static Date alignToWeek(DateAxis axis, DateTickUnit tickUnit, Date tickDate) {
		boolean alignToWeek = false;
		// Only day units counted in whole weeks are aligned. A count of 0 also passes the modulo
		// test.
		if( tickUnit.getUnit() == DateTickUnit.DAY && (tickUnit.getCount() % 7 == 0)) {
			alignToWeek = true;
		}
		if( alignToWeek) {
			long earliestDate = axis.getMinimumDate().getTime();
			long offsetDate = tickDate.getTime();
			offsetDate = CalendarDate.startOfWeek( offsetDate);
			long tickTime = offsetDate;
			// 7 * 86,400,000 = 604,800,000 ms, which still fits in an int, so the int product does
			// not overflow.
			offsetDate -= 7 * (60 * 60 * 24 * 1000);	// one week in milliseconds
			// The tick steps back one week from its week start, unless that would fall before the
			// axis minimum.
			if( offsetDate < earliestDate) {
				offsetDate = tickTime;
			}
			else {
				offsetDate = tickTime - 7 * (60 * 60 * 24 * 1000);
			}
			tickDate = new Date(offsetDate);
		}
		return tickDate;
	}

	/**
	 * Draws a text label at the given x position along a horizontal axis and reserves its bounds on the axis.
	 */
	public static void drawAxisLabelAtX(ChartAxis chartAxis, Graphics2D g2, double cursor, RectangleEdge edge, double textOffset, String text) {
		if( !StringUtils.isNotEmpty( text)) {
			return;
		}

		float[] anchor = new float[2];
		anchor[0] = (float) textOffset;
		anchor[1] = getTickLabelOffset( chartAxis, cursor, edge);
		TextAnchor positionAnchor = edge == RectangleEdge.TOP ? TextAnchor.BOTTOM_LEFT : TextAnchor.TOP_LEFT;
		double rotationAngle = getLabelAngle( edge, chartAxis);
		// The label is drawn before its bounds are measured. The bounds are used only to reserve
		// axis space.
		TextUtilities.drawRotatedString( text, g2, anchor[0], anchor[1], positionAnchor, rotationAngle, positionAnchor);
		Shape boundsShape = 
			TextUtilities.calculateRotatedStringBounds( text, g2, anchor[0], anchor[1], positionAnchor, rotationAngle, positionAnchor);
		if( boundsShape == null) {
			return;
		}
		updateAxisRange(chartAxis, boundsShape.getBounds2D());
	}

	/**
	 * Draws a text label at the given y position along a vertical axis and reserves its bounds on the axis.
	 */
	public static void drawAxisLabelAtY(ChartAxis chartAxis, Graphics2D g2, double cursor, RectangleEdge edge, double textOffset, String text) {
		if( !StringUtils.isNotEmpty( text)) {
			return;
		}

		float[] anchor = new float[2];
		anchor[0] = getOppositeTickLabelOffset( chartAxis, cursor, edge);
		anchor[1] = (float) textOffset;
		TextAnchor positionAnchor = edge == RectangleEdge.RIGHT ? TextAnchor.TOP_RIGHT : TextAnchor.TOP_LEFT;
		double rotationAngle = getLabelAngle( edge, chartAxis);

		Shape boundsShape = 
			TextUtilities.calculateRotatedStringBounds( text, g2, anchor[0], anchor[1], positionAnchor, rotationAngle, positionAnchor);
		// adjust width of text for the actual right side of the bounds
		int intWidth = boundsShape == null ? 0 : boundsShape.getBounds().width;
		if( edge == RectangleEdge.LEFT) {
			intWidth -= 1;
		}
		// The text is drawn shifted by its own width, one pixel less on the left edge. The
		// reserved range is still taken from the unshifted bounds.
		TextUtilities.drawRotatedString( text, g2, anchor[0] + intWidth, anchor[1], positionAnchor, rotationAngle, positionAnchor);
		
		if( boundsShape == null) {
			return;
		}
		updateAxisRange(chartAxis, boundsShape.getBounds2D());
	}

	/**
	 * Update axis range with the bounds of the specified shape
	 */
	public static void updateAxisRange(ChartAxis chartAxis, Rectangle2D boundsRect) {
		// The bounds are padded by defaultPadding in the first dimension only. Only the x range is
		// reserved, even when this is called for a vertical axis.
		PlotRanges.grow( boundsRect, defaultPadding, 0);
		Range mappedLimits = PlotRanges.getXRange( boundsRect);
		chartAxis.getLabelRanges().reserve(mappedLimits);
	}

	/** Helper method */
	public static VolUnit getVolatilityUnit() {
		// Only ANNUAL selects PerYear. Any other setting, including null, falls back to
		// PerTradingDay.
		return ClientContext.getInstance().getSettings().getVolatilitySettings().getVolType() == VolType.ANNUAL ? VolUnit.PerYear : VolUnit.PerTradingDay;
	}

	public static Destroyable installVolatilityFormat(final NumberAxis axis, MarketRules marketRules, final boolean annualized) {
		if (annualized) {
			NumberFormat format = createVolatilityFormat( marketRules, getVolatilityUnit());
			if (format != null) {
				axis.setNumberFormatOverride( format);
				// With annualized set but no format rule available, no override is installed and
				// the axis keeps its current format.
				if (axis instanceof com.ib.chart.axis.HighlightingAxis) {
					((com.ib.chart.axis.HighlightingAxis) axis).setHighlightFormat( format);
				}
			}
		} else {
			axis.setNumberFormatOverride( Expiry2.VOLATILITY_FORMAT);
			if (axis instanceof com.ib.chart.axis.HighlightingAxis) {
				((com.ib.chart.axis.HighlightingAxis) axis).setHighlightFormat( Expiry2.VOLATILITY_HIGHLIGHT_FORMAT);
			}
		}

		// Tick units are always built from the per-trading-day unit to the currently selected
		// unit, whatever the annualized flag.
		axis.setStandardTickUnits( Axes.createVolatilityTickUnits( VolUnit.PerTradingDay, getVolatilityUnit()));

		// register a listener that refreshes the axis format when the volatility unit changes
		final VolatilityFormatListener listener = new VolatilityFormatListener( annualized, marketRules, axis);
		TooltipPaneListener registrar = ClientContext.getInstance().getTooltipPaneListener();
		registrar.addListener(listener);
		// The returned object holds both the registrar and the listener that were added here.
		return new ListenerRegistration(registrar, listener);
	}

	static NumberFormat getVolatilityFormat( MarketRules marketRules, VolUnit targetFormat) {
		return createVolatilityFormat( marketRules, targetFormat);
	}

	private static NumberFormat createVolatilityFormat( MarketRules marketRules, VolUnit volUnit) {
		NumberFormat result = null;

		// A null MarketRules or a missing format rule yields null, so callers must handle having
		// no format.
		PatternNumberFormat locale = marketRules == null ? null : marketRules.getFormatRule();
		if (locale != null) {
			result = new VolatilityNumberFormat( volUnit, locale);
		}
		return result;
	}

	public static String getCurrentVolatilityLabel() {
		return getVolatilityLabel(ClientContext.getInstance().getSettings().getVolatilitySettings().getVolType());
	}

	public static String getVolatilityLabel( VolType v) {
		String volTag;
		if (VolType.ANNUAL.equals(v)) {
			volTag = Messages.get("annual");
			return String.format( Messages.get( "VolatilityWithUnit"), volTag);
		}
		// A null or unrecognised type formats an empty tag into the same message.
		if (VolType.DAILY.equals(v)) {
			volTag = Messages.get("daily_business_days");
		} else {
			volTag = "";
		}
		return String.format( Messages.get( "VolatilityWithUnit"), volTag);
	}
	
	private static final String volatilityKeyName = "VolatilityWithUnit";
}
