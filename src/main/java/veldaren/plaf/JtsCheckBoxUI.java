package veldaren.plaf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.metal.MetalCheckBoxUI;

/**
 * Check box UI of the application look: a flat box with a tick, whose fill colour can be set.
 */
public class JtsCheckBoxUI extends MetalCheckBoxUI {

	private static final int SIZE = 13;
	private Color boxBackground;

	/** Fill of the box, as an RGB value. */
	public void setBackgroundRgb(int rgb) {
		boxBackground = new Color(rgb);
	}

	@Override
	public Icon getDefaultIcon() {
		return createCheckIcon(ThemeManager.getInstance().getForeground());
	}

	/** Box icon whose tick and frame are drawn in the colour. */
	public Icon createCheckIcon(Color color) {
		return new Icon() {
			@Override
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2 = (Graphics2D) g.create();
				try {
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setColor(boxBackground != null ? boxBackground : ThemeManager.getInstance().getSurface());
					g2.fillRect(x, y, SIZE - 1, SIZE - 1);
					g2.setColor(color);
					g2.drawRect(x, y, SIZE - 1, SIZE - 1);
					if (c instanceof AbstractButton && ((AbstractButton) c).isSelected()) {
						g2.drawLine(x + 3, y + 6, x + 5, y + 9);
						g2.drawLine(x + 5, y + 9, x + 9, y + 3);
					}
				} finally {
					g2.dispose();
				}
			}

			@Override
			public int getIconWidth() {
				return SIZE;
			}

			@Override
			public int getIconHeight() {
				return SIZE;
			}
		};
	}
}
