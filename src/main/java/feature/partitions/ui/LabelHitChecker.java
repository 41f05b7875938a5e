/*
 * Hit-tests a mouse event against the labels in a cell. Horizontal positions are shifted by the
 * cell's x plus an optional offset.
 */
package feature.partitions.ui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jcolumn.CellRenderer;
import jcolumn.TooltipBuilder;

/**
 * Mouse-hit checker that looks at labels rather than boxes
 */
public class LabelHitChecker extends TooltipBuilder {

	private int offset;

	public LabelHitChecker(MouseEvent event, CellRenderer renderer,
			Rectangle rect) {
		this(event, renderer, rect, 0);
	}

	public LabelHitChecker(MouseEvent event, CellRenderer renderer,
			Rectangle rect, int offset) {
		super(event, renderer, rect);
		this.offset = offset;
	}

	/**
	 * The label spans from cell x + label x + offset over its width. For example, a cell at 100
	 * and a label at 10 with width 40 give 110 to 150; that span must be in range, and the icon
	 * must fit before its right edge.
	 */
	@Override
	protected boolean isLabelVisible(JLabel w) {
		Rectangle r = w.getBounds();
		int left = getBounds().x + r.x + offset;
		int right = left + r.width;

		if (!isInRange(left, right))
			return false;
		// check that the x-coordinate lies within the bounds of the icon
		if (!iconFits(w.getIcon(), right))
			return false;

		return true;
	}

	/**
	 * A label that is visible counts as hit. Otherwise its span is widened by 5 px on each side,
	 * so 110 to 150 becomes 105 to 155, and the event's x must fall inside it.
	 */
	@Override
	protected boolean isNearBorder(JLabel target) {
		if (!isLabelVisible(target)) {
			Rectangle b = target.getBounds();
			int offset = 5;
			int left = getBounds().x + b.x - offset + this.offset;
			int right = left + b.width + 2 * offset;

			return getEvent().getX() >= left && getEvent().getX() <= right;
		}

		return true;
	}
}
