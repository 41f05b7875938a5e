package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * One-pixel frame drawn in two colours: the first on the top and left edges, the second on the
 * bottom and right edges. With the same colour twice it is a plain line.
 */
public class ColorBorder extends AbstractBorder {

	private final Color topLeft;
	private final Color bottomRight;

	public ColorBorder(Color topLeft, Color bottomRight) {
		this.topLeft = topLeft;
		this.bottomRight = bottomRight;
	}

	public Color getTopLeftColor() {
		return topLeft;
	}

	public Color getBottomRightColor() {
		return bottomRight;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color old = g.getColor();
		if (topLeft != null) {
			g.setColor(topLeft);
			g.drawLine(x, y, x + width - 1, y);
			g.drawLine(x, y, x, y + height - 1);
		}
		if (bottomRight != null) {
			g.setColor(bottomRight);
			g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
			g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		}
		g.setColor(old);
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 1, 1, 1);
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		return topLeft != null && bottomRight != null;
	}
}
