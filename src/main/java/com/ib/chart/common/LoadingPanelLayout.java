package com.ib.chart.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a LoadingPanel: the content fills the area inside the panel's custom insets, the
 * loading widget is centred over it and the warning icons sit in its lower right corner.
 */
class LoadingPanelLayout implements LayoutManager {

	final LoadingPanel panel;

	LoadingPanelLayout(LoadingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// components are taken from the panel's fields
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// components are taken from the panel's fields
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return withInsets(panel.content.getPreferredSize());
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return withInsets(panel.content.getMinimumSize());
	}

	private Dimension withInsets(Dimension d) {
		Insets in = panel.insets;
		return new Dimension(d.width + in.left + in.right, d.height + in.top + in.bottom);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = panel.insets;
		int x = in.left;
		int y = in.top;
		int w = Math.max(0, parent.getWidth() - in.left - in.right);
		int h = Math.max(0, parent.getHeight() - in.top - in.bottom);
		panel.content.setBounds(x, y, w, h);

		Dimension ws = panel.loadingWidget.getSize();
		if (ws.width == 0 || ws.height == 0) {
			ws = panel.loadingWidget.getPreferredSize();
		}
		panel.loadingWidget.setBounds(x + (w - ws.width) / 2, y + (h - ws.height) / 2, ws.width, ws.height);

		Dimension ps = panel.warningPanel.getPreferredSize();
		panel.warningPanel.setBounds(x + w - ps.width, y + h - ps.height, ps.width, ps.height);
	}
}
