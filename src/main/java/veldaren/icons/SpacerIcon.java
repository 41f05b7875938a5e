package veldaren.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Invisible icon that only takes space, e.g. to line up rows with and without icons.
 */
public class SpacerIcon implements Icon {

	private final int width;
	private final int height;

	public SpacerIcon(int width, int height) {
		this.width = Math.max(0, width);
		this.height = Math.max(0, height);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// paints nothing: the icon only reserves its area
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
