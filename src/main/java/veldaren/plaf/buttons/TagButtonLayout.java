package veldaren.plaf.buttons;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;

/**
 * Box layout of a tag button panel that never lets the panel become narrower than its
 * preferred width.
 */
class TagButtonLayout extends BoxLayout {

	private final TagButtonPanel panel;

	TagButtonLayout(TagButtonPanel panel, int axis) {
		super(panel, axis);
		this.panel = panel;
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		Dimension min = super.minimumLayoutSize(target);
		if (target == panel) {
			min.width = Math.max(min.width, super.preferredLayoutSize(target).width);
		}
		return min;
	}
}
