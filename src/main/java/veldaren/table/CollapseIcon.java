package veldaren.table;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Variant of {@link ExpandIcon} which adds a vertical bar inside the box and draws no line below it.
 */
class CollapseIcon extends ExpandIcon {
	/**
	 * Paints this icon vertically centered in the clip bounds of the given graphics.
	 * 
	 * @param c component to which the icon is painted
	 * @param g graphics used to paint
	 * @param x unused
	 * @param y unused
	 */
	@Override
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		// Super draws the box and horizontal bar; the empty override below suppresses the line
		// under the box.
		super.paintIcon(c, g, x, y);

		// Same vertical offset as the superclass, so the bar lands inside the box.
		int originY = (g.getClipBounds().height - ICON_SIZE) / 2;
		int center = originX + 4;

		// The vertical bar from originY + 2 to originY + 6 at x 4 crosses the horizontal bar.
		g.drawLine(center, originY + 2, center, originY + ICON_SIZE - 2);
	}

	/**
	 * Draws no line below the box.
	 * 
	 * @param g graphics used for drawing
	 */
	@Override
	protected void drawVerticalLine(Graphics g, int minY, int maxY) {
	}
}
