package com.ib.jolt.gui.components.cspanel;

import java.awt.Dimension;

import javax.swing.JComponent;

/** Gap before the "..." label; as wide as the panel's gap while the label shows, else nothing. */
class MoreLabelGap extends JComponent {

	final CustomSelectionPanel<?> panel;

	MoreLabelGap(CustomSelectionPanel<?> panel) {
		this.panel = panel;
	}

	@Override
	public Dimension getPreferredSize() {
		if (panel.moreGapDimension_ == null || panel.moreLabel_ == null || !panel.moreLabel_.isVisible()) {
			return new Dimension(0, 0);
		}
		return new Dimension(panel.moreGapDimension_);
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
