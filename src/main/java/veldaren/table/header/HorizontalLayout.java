package veldaren.table.header;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays components out left to right with a gap between them, each at its preferred width. With
 * fillHeight every component takes the container's full height; otherwise each keeps its
 * preferred height and is centred vertically.
 */
public class HorizontalLayout implements LayoutManager {

	private final int gap;
	private final boolean fillHeight;

	public HorizontalLayout(int gap, boolean fillHeight) {
		this.gap = gap;
		this.fillHeight = fillHeight;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// components are laid out in container order; names are not used
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		// nothing is kept per component
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int width = 0;
			int height = 0;
			int visible = 0;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				width += d.width;
				height = Math.max(height, d.height);
				visible++;
			}
			width += Math.max(0, visible - 1) * gap;
			Insets in = parent.getInsets();
			return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int x = in.left;
			int height = parent.getHeight() - in.top - in.bottom;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = c.getPreferredSize();
				int h = fillHeight ? height : Math.min(d.height, height);
				int y = in.top + (height - h) / 2;
				c.setBounds(x, y, d.width, h);
				x += d.width + gap;
			}
		}
	}
}
