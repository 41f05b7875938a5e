package com.ib.chart.axis;

import com.ib.jolt.geom.Rectangles;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Spring;

/**
 * Arranges axis tick labels to avoid collisions between them.
 */
class TickLabelLayout {
	/**
	 * The set of labels to append to the axis.
	 */
	private final List<TickLabel> labels;
	/**
	 * The current set of springs
	 */
	private final List<Spring> springs;
	/**
	 * The current array of labels sizes, parallel to {@link #labels}.
	 */
	private final int[] heights;
	/**
	 * The smallest legal {@code y} value for the labels. This is typically the top of the plot area.
	 */
	private final int minY;
	/**
	 * The largest legal {@code y} value for the labels. This is typically the bottom of the plot area.
	 */
	private final int maxY;
	
	/**
	 * @param labels The list of tick labels. This should be sorted, from top to bottom, before being presented to this
	 *    constructor.
	 * @param minY The lowest value in the {@code y} dimension at which a label may demand space.
	 * @param maxY The highest value in the {@code y} dimension at which a label may demand space.
	 */
	public TickLabelLayout(List<TickLabel> labels, int minY, int maxY) {
		this.minY = minY;
		this.maxY = maxY;
		// Only the list is copied; the label objects are shared, so layout moves the caller's
		// labels.
		this.labels = new ArrayList<>(labels);
		this.heights = new int[this.labels.size()];
		this.springs = new ArrayList<>(this.labels.size());
	}
	
	/**
	 * Adjusts the position of the labels to avoid collisions, attempts to preserve the preferred locations of the labels.
	 * Calling this method modifies the positions of all the labels that were passed to the constructor.
	 */
	public void layoutLabels() {
		this.springs.clear();
		// Construct an array of the space needed below each label to help constrain labels to the appropriate region.
		final int[] lowerBounds;
		{// Sum the heights of each label and all labels after it.
			// One extra slot stays zero as the end sentinel. Example: heights 10, 12, 8 give 30,
			// 20, 8, 0.
			int[] bounds = new int[this.heights.length + 1];
			for (int i = 0; i < this.labels.size(); i++) {
				this.heights[i] = (int) Math.ceil(this.labels.get(i).bounds().getHeight());
			}
			for (int i = this.labels.size() - 1; i >= 0; i--) {
				bounds[i] = bounds[i + 1] + this.heights[i];
			}
			lowerBounds = bounds;
		}
		int cursor = this.minY;
		// Construct the springs controlling the label positions.
		for (int i = 0; i< this.labels.size(); i++) {
			// Copy desired location to prevent being affected by modifications to the bounds object.
			final int prefY = (int) Math.round(this.labels.get(i).bounds().getMinY());
			// Append the spring for this label
			// The lowest spring bottom is maxY.
			final int maxValue = this.maxY - lowerBounds[i];
			// Returning here skips the final loop, so no label is moved at all.
			if (cursor > maxValue) {
				// No space is available for this label.
				return;
			}
			// Preferred top clamped into the range from the packed position to maxValue.
			final int prefValue = Math.max(cursor, Math.min(prefY, maxValue));
			final Spring next = Spring.constant(cursor, prefValue, maxValue);
			// Every spring starts fully packed from the top.
			next.setValue(cursor);
			this.springs.add(next);
			cursor += (int) Math.ceil(this.labels.get(i).bounds().getHeight());
		}
		// Now start at the bottom and sift upward to enforce ordering.
		for (int i = this.springs.size() - 1; i >= 0; i--) {
			Spring spring = this.springs.get(i);
			int pref = spring.getPreferredValue(),
					value = spring.getValue();
			// A value beyond the preferred one indicates unavoidable collisions; stop sifting.
			if (pref < value) {
				break;
			}
			// Put the spring at its preferred position...
			spring.setValue(pref);
			// Cascade any collisions down.
			final int gap = gapBetween(i, i + 1);
			if (gap > 0) {
				// Half the overlap moves this label up and half pushes the labels below down.
				// Integer division rounds down, so this label takes any odd pixel, e.g. 5 gives 3 up, 2 down.
				final int cascade = gap / 2;
				// The label has collided with the one below it.
				spring.setValue(pref - (gap - cascade));
				this.pushSpringsDown(i + 1, cascade);
			}
		}
		// The springs are maximally collision-resistant, cascade the changes down to the labels.
		for (int i = 0; i < this.labels.size() && i < this.springs.size(); i++) {
			Spring spring = this.springs.get(i);
			TickLabel label = this.labels.get(i);
			Rectangles.setY(label.bounds(), spring.getValue());
			// Fix label alignment (center);
			label.anchorPoint()[1] = (float) label.bounds().getCenterY();
		}
	}

	private int gapBetween(final int i1, final int i2) {
		// A positive result is the overlap in pixels; past the last spring it is zero.
		final int min1 = i2 >= this.springs.size() ? 0 : this.springs.get(i1).getValue() + this.heights[i1];
		final int min2 = i2 >= this.springs.size() ? 0 : this.springs.get(i2).getValue();
		return min1 - min2;
	}

	/**
	 * @param i The index of the first spring label to push to avoid a collision.
	 * @param amount The amount to push them down.
	 */
	private void pushSpringsDown(final int i, final int amount) {
		int adjust = amount;
		for (int j = i; adjust > 0 && j < this.springs.size(); j++) {
			Spring spring = this.springs.get(j);
			int value = spring.getValue() + adjust;
			int max = spring.getMaximumValue();
			// If there is no more space available in this scheme, it is not possible to deconflict these labels. Stop adjusting
			// them.
			if (value > max) {
				break;
			}
			spring.setValue(value);
			if (j < this.springs.size() - 1) {
				// The next push equals the new overlap with the following label; zero or less ends
				// the loop.
				adjust = this.gapBetween(j, j + 1);
			}
		}
	}
}
