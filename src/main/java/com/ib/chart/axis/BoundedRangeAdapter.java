package com.ib.chart.axis;

import javax.swing.DefaultBoundedRangeModel;

import org.jfree.data.Range;

/**
 * Scroll bar model for an axis: the outer range (all the data) maps onto a fixed number of
 * scroll units, and the axis's visible range onto the model's value and extent. When inverted,
 * the scroll value counts from the upper end, as a vertical scroll bar does for a normal axis.
 */
class BoundedRangeAdapter extends DefaultBoundedRangeModel {

	/** Scroll units spanning the whole outer range. */
	private static final int RESOLUTION = 10000;

	private final boolean inverted;
	private Range outerRange;

	BoundedRangeAdapter(boolean inverted) {
		super(0, RESOLUTION, 0, RESOLUTION);
		this.inverted = inverted;
	}

	/** Fires a change event to the model's listeners. */
	static void notifyListeners(BoundedRangeAdapter model) {
		model.fireStateChanged();
	}

	/**
	 * Sets the range the whole scroll bar stands for, without notifying listeners. Returns true
	 * when it changed.
	 */
	boolean setOuterRange(Range range) {
		if (range == null ? outerRange == null : range.equals(outerRange)) {
			return false;
		}
		outerRange = range;
		return true;
	}

	/**
	 * Moves the thumb to show the given visible range; listeners are notified when the value or
	 * extent changes. Returns true in that case.
	 */
	boolean updateFromRange(Range visible) {
		if (visible == null || !hasOuterRange()) {
			return false;
		}
		double lower = outerRange.getLowerBound();
		double length = outerRange.getLength();
		double start = (Math.max(visible.getLowerBound(), lower) - lower) / length;
		double end = (Math.min(visible.getUpperBound(), outerRange.getUpperBound()) - lower) / length;
		int extent = clamp((int) Math.round((end - start) * RESOLUTION), 0, RESOLUTION);
		int value = (int) Math.round((inverted ? 1.0 - end : start) * RESOLUTION);
		value = clamp(value, 0, RESOLUTION - extent);
		if (value == getValue() && extent == getExtent() && getMinimum() == 0 && getMaximum() == RESOLUTION) {
			return false;
		}
		setRangeProperties(value, extent, 0, RESOLUTION, getValueIsAdjusting());
		return true;
	}

	/** The visible range the thumb stands for; null while there is no outer range. */
	Range toRange() {
		if (!hasOuterRange()) {
			return null;
		}
		double lower = outerRange.getLowerBound();
		double length = outerRange.getLength();
		double start = (double) getValue() / RESOLUTION;
		double span = (double) getExtent() / RESOLUTION;
		if (span <= 0) {
			return null;
		}
		double from = inverted ? 1.0 - start - span : start;
		return new Range(lower + from * length, lower + (from + span) * length);
	}

	private boolean hasOuterRange() {
		return outerRange != null && outerRange.getLength() > 0;
	}

	private static int clamp(int v, int min, int max) {
		return Math.max(min, Math.min(max, v));
	}
}
