package com.ib.chart.charting.geom;

import java.awt.Insets;
import java.awt.geom.Rectangle2D;

import org.jfree.data.Range;

/**
 * Rectangle helpers of the chart drawing code: the x and y extents of areas as ranges, unions,
 * containment, and growing or shrinking in place.
 */
public final class PlotRanges {

	private PlotRanges() {
	}

	/** The horizontal extent of the area. */
	public static Range getXRange(Rectangle2D area) {
		return new Range(area.getMinX(), area.getMaxX());
	}

	/** The vertical extent of the area. */
	public static Range getYRange(Rectangle2D area) {
		return new Range(area.getMinY(), area.getMaxY());
	}

	/** Same as {@link #getXRange(Rectangle2D)}. */
	public static Range xRange(Rectangle2D area) {
		return getXRange(area);
	}

	/** Same as {@link #getYRange(Rectangle2D)}. */
	public static Range yRange(Rectangle2D area) {
		return getYRange(area);
	}

	/** The smallest rectangle holding all the given ones; null entries are skipped. */
	public static Rectangle2D combine(Rectangle2D[] areas) {
		Rectangle2D result = null;
		for (Rectangle2D area : areas) {
			if (area == null) {
				continue;
			}
			if (result == null) {
				result = (Rectangle2D) area.clone();
			} else {
				result.add(area);
			}
		}
		return result == null ? new Rectangle2D.Double() : result;
	}

	/** True when the area lies wholly inside the outer area. */
	public static boolean contains(Rectangle2D outer, Rectangle2D area) {
		return outer.contains(area);
	}

	/** Shrinks the area in place by the insets; negative insets grow it. */
	public static void applyInsets(Rectangle2D area, Insets insets) {
		area.setRect(area.getX() + insets.left, area.getY() + insets.top,
				area.getWidth() - insets.left - insets.right, area.getHeight() - insets.top - insets.bottom);
	}

	/** Grows the area in place by dx on the left and right and by dy on the top and bottom. */
	public static void grow(Rectangle2D area, double dx, double dy) {
		area.setRect(area.getX() - dx, area.getY() - dy, area.getWidth() + 2 * dx, area.getHeight() + 2 * dy);
	}
}
