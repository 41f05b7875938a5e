package veldaren.plaf;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Insets;

/**
 * Realigns a container whose size changed, e.g. after pack: it keeps the edge it was anchored to
 * (the right edge where it grew to the left, else the left) and stays on its screen.
 */
public final class BoundsAdjuster {

	private BoundsAdjuster() {
	}

	/**
	 * Moves the component from the new bounds so that it lines up with the old ones. With
	 * keepLeft set the left edge stays; otherwise a component that lay against the right edge of
	 * its screen keeps its right edge. Either way it is kept inside the screen.
	 */
	public static void adjust(Rectangle old, Rectangle now, Component c, boolean keepLeft) {
		if (old == null || now == null || c == null) {
			return;
		}
		Rectangle screen = screenOf(c);
		int x = now.x;
		int y = now.y;
		if (!keepLeft && screen != null && old.x + old.width >= screen.x + screen.width) {
			x = old.x + old.width - now.width;
		}
		if (screen != null) {
			x = Math.max(screen.x, Math.min(x, screen.x + screen.width - now.width));
			y = Math.max(screen.y, Math.min(y, screen.y + screen.height - now.height));
		}
		if (x != now.x || y != now.y) {
			c.setLocation(x, y);
		}
	}

	private static Rectangle screenOf(Component c) {
		GraphicsConfiguration gc = c.getGraphicsConfiguration();
		if (gc == null) {
			return null;
		}
		Rectangle r = gc.getBounds();
		Insets i = Toolkit.getDefaultToolkit().getScreenInsets(gc);
		return new Rectangle(r.x + i.left, r.y + i.top, r.width - i.left - i.right, r.height - i.top - i.bottom);
	}
}
