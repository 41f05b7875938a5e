package com.ib.jolt.gui.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out each child at its preferred size, at most the space inside the insets, centred along
 * the axes asked for; along the other axes the child starts at the insets.
 */
class CenterLayout implements LayoutManager
{
	private final boolean centerX;
	private final boolean centerY;
	
	CenterLayout(boolean centerX, boolean centerY)
	{
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	@Override
	public void addLayoutComponent(String name, Component comp)
	{
		// children are laid out from the container's list, nothing to remember
	}
	
	@Override
	public void removeLayoutComponent(Component comp)
	{
		// children are laid out from the container's list, nothing to forget
	}
	
	@Override
	public Dimension preferredLayoutSize(Container parent)
	{
		return size(parent, false);
	}
	
	@Override
	public Dimension minimumLayoutSize(Container parent)
	{
		return size(parent, true);
	}
	
	/** The largest child size plus the insets. */
	private static Dimension size(Container parent, boolean minimum)
	{
		Insets in = parent.getInsets();
		int w = 0;
		int h = 0;
		for (Component c : parent.getComponents())
		{
			if (!c.isVisible())
				continue;
			Dimension d = minimum ? c.getMinimumSize() : c.getPreferredSize();
			w = Math.max(w, d.width);
			h = Math.max(h, d.height);
		}
		return new Dimension(w + in.left + in.right, h + in.top + in.bottom);
	}
	
	@Override
	public void layoutContainer(Container parent)
	{
		Insets in = parent.getInsets();
		int availW = Math.max(0, parent.getWidth() - in.left - in.right);
		int availH = Math.max(0, parent.getHeight() - in.top - in.bottom);
		for (Component c : parent.getComponents())
		{
			Dimension d = c.getPreferredSize();
			int w = Math.min(d.width, availW);
			int h = Math.min(d.height, availH);
			int x = in.left + (centerX ? (availW - w) / 2 : 0);
			int y = in.top + (centerY ? (availH - h) / 2 : 0);
			c.setBounds(x, y, w, h);
		}
	}
}
