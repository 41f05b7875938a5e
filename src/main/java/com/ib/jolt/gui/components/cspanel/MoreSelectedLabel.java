package com.ib.jolt.gui.components.cspanel;

import javax.swing.JLabel;

/** The "..." label the panel shows when selected items do not fit; a click opens the popup. */
class MoreSelectedLabel extends JLabel {

	final CustomSelectionPanel<?> panel;

	MoreSelectedLabel(CustomSelectionPanel<?> panel, String text) {
		super(text);
		this.panel = panel;
		setVisible(false);
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent e) {
				panel.controller_.showPopup(panel.getMoreButton());
			}
		});
	}
}
