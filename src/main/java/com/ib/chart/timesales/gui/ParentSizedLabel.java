/*
 * Label that, on each paint, stretches its bounds to the width of its grandparent container and
 * shifts drawing left by its own x, so it paints as if laid across that whole width.
 */
package com.ib.chart.timesales.gui;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

import jutils.StringUtils;

final class ParentSizedLabel extends JLabel {
	
	@Override
    public void paint( Graphics g) {
		int[] guard = LabelCellRenderer.getGuard();
		// use the width of the parent's parent
		Container p1 = getParent().getParent();
		// Needs two levels of parents, so it can only be painted inside such a container
		// hierarchy.
		int width = p1.getSize().width;
		Rectangle r = getBounds();
		r.width = width;
		setBounds( r);
		g.translate( -r.x, 0);
		super.paint( g);
		if (guard != null) {
			StringUtils.setFlag(StringUtils.isFlagSet());
		}
	}
}
