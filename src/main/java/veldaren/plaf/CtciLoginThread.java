package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Outline border of LED buttons: a one-pixel rounded frame whose bottom and left sides can be
 * left open so neighbouring buttons join up. An optional foreground colour draws a highlight line
 * along the top.
 */
public class CtciLoginThread extends AbstractBorder {

	private final boolean bottom;
	private final boolean left;
	/** Colour of the frame. */
	protected Color borderColor;
	private Color foregroundColor;

	public CtciLoginThread() {
		this(true, true, null);
	}

	/**
	 * @param bottom whether the bottom side is drawn
	 * @param left whether the left side is drawn
	 * @param borderColor frame colour; null uses the theme's border colour
	 */
	public CtciLoginThread(boolean bottom, boolean left, Color borderColor) {
		this.bottom = bottom;
		this.left = left;
		this.borderColor = borderColor;
	}

	public Color getBorderColor() {
		return borderColor != null ? borderColor : ThemeManager.getInstance().getBorderColor();
	}

	public void setBorderColor(Color color) {
		borderColor = color;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	/** Colour of the highlight line along the top; null draws none. */
	public void setForegroundColor(Color color) {
		foregroundColor = color;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.top = 1;
		insets.right = 1;
		insets.bottom = bottom ? 1 : 0;
		insets.left = left ? 1 : 0;
		return insets;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(getBorderColor());
			int arc = 6;
			int ex = left ? x : x - arc;
			int ew = width - 1 + (left ? 0 : arc);
			int eh = height - 1 + (bottom ? 0 : arc);
			g2.clipRect(x, y, width, height);
			g2.drawRoundRect(ex, y, ew, eh, arc, arc);
			if (foregroundColor != null) {
				g2.setColor(foregroundColor);
				g2.drawLine(x + arc / 2, y + 1, x + width - 1 - arc / 2, y + 1);
			}
		} finally {
			g2.dispose();
		}
	}
}
