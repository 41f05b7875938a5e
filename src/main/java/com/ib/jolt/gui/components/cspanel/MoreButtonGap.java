package com.ib.jolt.gui.components.cspanel;

import java.awt.Dimension;

import javax.swing.JComponent;

/** Gap before the more button; as wide as the panel's gap while the button shows, else nothing. */
class MoreButtonGap extends JComponent {

	final CustomSelectionPanel<?> panel;

	MoreButtonGap(CustomSelectionPanel<?> panel) {
		this.panel = panel;
	}

	@Override
	public Dimension getPreferredSize() {
		if (panel.moreGapDimension_ == null || panel.moreButton_ == null || !panel.moreButton_.isVisible()) {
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
