package com.ib.chart.timesales.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

import jutils.StringUtils;

/**
 * Label that paints itself using the width of its parent's parent.
 */
final class SizedLabel extends JLabel {
	
	@Override
    public void paint( Graphics g) {
		// use the width of the parent's parent
		Dimension vr = getParent().getParent().getSize();

		int[] guard = LabelCellRenderer.getGuard();
        
		int width = vr.width;
		Rectangle r = getBounds();
		r.width = width;
		setBounds( r);
		g.translate( -r.x, 0);
		super.paint( g);
        // After painting, a set StringUtils flag replaces LabelCellRenderer's guard with a new
        // array.
        if (StringUtils.isFlagSet()) {
        	LabelCellRenderer.setGuard(new int[3]);
        }
	}
}
