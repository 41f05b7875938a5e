package com.ib.jolt.gui.components.cspanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.Border;

/**
 * Border of a popup group title: the outer insets around the title, and a separator line in the
 * popup's list separator color from the end of the title to the right edge.
 */
class GroupTitleBorder implements Border {

	private final CustomPopupContent<?> content;
	private final Insets outer;
	private final JLabel titleLabel;
	private final Insets inner;

	GroupTitleBorder(CustomPopupContent<?> content, Insets outer, JLabel titleLabel, Insets inner) {
		this.content = content;
		this.outer = outer;
		this.titleLabel = titleLabel;
		this.inner = inner;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color color = content.colors_.getListSeparator();
		if (color == null) {
			color = content.colors_.getListFg();
		}
		if (color == null) {
			return;
		}
		int start = x + outer.left;
		if (titleLabel != null && titleLabel.getParent() == c && !titleLabel.getText().isEmpty()) {
			start = x + titleLabel.getX() + titleLabel.getWidth() + inner.left;
		}
		int lineY = y + height / 2;
		Color old = g.getColor();
		g.setColor(color);
		g.drawLine(start, lineY, x + width - 1 - inner.right, lineY);
		g.setColor(old);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return new Insets(outer.top, outer.left, outer.bottom, outer.right);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}
}
