/*
 * Draws solid lines of one colour and thickness along only the sides switched on. getBorderInsets
 * reserves that same thickness on those sides, so the component's content sits inside the lines.
 */
package veldaren.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border of solid lines on the chosen sides only, all of one colour and thickness.
 */
public class SideLineBorder extends AbstractBorder {

	private final Color color;
	private final int thickness;
	private final boolean top;
	private final boolean left;
	private final boolean bottom;
	private final boolean right;

	public SideLineBorder(Color color, int thickness, boolean top, boolean left, boolean bottom, boolean right) {
		this.color = color;
		// A negative thickness is clamped to 0: for example, -2 becomes 0, so every inset is 0 and
		// paintBorder draws nothing.
		this.thickness = Math.max(0, thickness);
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	public Color getLineColor() {
		return color;
	}

	public int getThickness() {
		return thickness;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		// Fills the caller's Insets object in place and returns it; a side that is switched off
		// gets 0.
		insets.top = top ? thickness : 0;
		insets.left = left ? thickness : 0;
		insets.bottom = bottom ? thickness : 0;
		insets.right = right ? thickness : 0;
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		if (thickness == 0) {
			return;
		}
		Color old = g.getColor();
		// A null colour falls back to the component's foreground, or to gray when no component is
		// given.
		g.setColor(color != null ? color : (c != null ? c.getForeground() : Color.GRAY));
		if (top) {
			g.fillRect(x, y, width, thickness);
		}
		if (bottom) {
			// The bottom line starts one thickness above the lower edge: with height 20 and
			// thickness 2 it fills rows 18 and 19.
			g.fillRect(x, y + height - thickness, width, thickness);
		}
		if (left) {
			g.fillRect(x, y, thickness, height);
		}
		if (right) {
			g.fillRect(x + width - thickness, y, thickness, height);
		}
		// Puts back the caller's colour so later painting with the same Graphics is unaffected.
		g.setColor(old);
	}

	@Override
	public boolean isBorderOpaque() {
		return true;
	}
}
