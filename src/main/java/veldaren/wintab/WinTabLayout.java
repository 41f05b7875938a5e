/*
 * Stacks a container's children in one shared area; sizing and placement both read the children
 * straight from the container, so nothing is kept per child.
 */
package veldaren.wintab;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Places every visible child in the same area inside the insets: centred at its preferred size,
 * or filling the area when fill is on. The preferred size is that of the largest child.
 */
public class WinTabLayout implements LayoutManager {

	private boolean fill;

	public void setFill(boolean fill) {
		this.fill = fill;
	}

	public boolean isFill() {
		return fill;
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	/**
	 * Takes the widest and the tallest child separately, so children of 200x50 and 80x120 give
	 * 200x120 plus the insets; hidden children do not count, and an empty container gives just the
	 * insets.
	 */
	private Dimension size(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int w = 0;
			int h = 0;
			for (Component c : parent.getComponents()) {
				if (!c.isVisible()) {
					continue;
				}
				Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
				w = Math.max(w, d.width);
				h = Math.max(h, d.height);
			}
			Insets in = parent.getInsets();
			return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
		}
	}

	@Override
	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			Insets in = parent.getInsets();
			int w = parent.getWidth() - in.left - in.right;
			int h = parent.getHeight() - in.top - in.bottom;
			for (Component c : parent.getComponents()) {
				if (fill) {
					c.setBounds(in.left, in.top, w, h);
				} else {
					Dimension d = c.getPreferredSize();
					int cw = Math.min(w, d.width);
					int ch = Math.min(h, d.height);
					// Clips the child to the area and centres it: in a 300 wide area a child
					// preferring 100 gets x = in.left + 100, one preferring 400 gets width 300 at
					// in.left.
					c.setBounds(in.left + (w - cw) / 2, in.top + (h - ch) / 2, cw, ch);
				}
			}
		}
	}
}
