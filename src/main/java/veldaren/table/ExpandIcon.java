package veldaren.table;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Icon drawing a box with a horizontal bar and a line running down from the box.
 */
class ExpandIcon extends ImageIcon {
	protected static final int ICON_SIZE = 8;

	/**
	 * This always evaluates to 0, so the box sits at the left edge of the clip.
	 */
	protected final int originX = Math.max(0, 0);
	private static final int DEFAULT_OFFSET = 0;

	/**
	 * Returns height of this icon.
	 * 
	 * @return height of this icon
	 */
	@Override
	public int getIconHeight() {
		return ICON_SIZE;
	}

	/**
	 * Returns width of this icon.
	 * 
	 * @return width of this icon
	 */
	@Override
	public int getIconWidth() {
		return ICON_SIZE;
	}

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
		
		final Rectangle clipBounds = g.getClipBounds();
		g.setColor(FavoriteTreeUI.hashColor);
		// Centres the box vertically in the clip, ignoring x and y. E.g. clip height 20 gives (20
		// - 8) / 2 = 6, so the box spans y 6 to 14.
		int offset = (clipBounds.height - ICON_SIZE) / 2;
		int originY = offset;

		int minY = originY + ICON_SIZE;

		g.drawRect(originX, originY, ICON_SIZE, ICON_SIZE);
		int middle = ICON_SIZE / 2;
		// The horizontal bar runs from x 2 to 6 at the box's mid height.
		g.drawLine(originX + 2, originY + middle, originX + ICON_SIZE - 2, originY + middle);

		// With clip height 20 the line runs from y 14 to 22. The part below 20 falls outside the
		// clip.
		drawVerticalLine(g, minY, clipBounds.height - originY + ICON_SIZE);
	}

	/**
	 * Draws the vertical line below the box between the given y coordinates.
	 * 
	 * @param g graphics used for drawing
	 * @param minY top of the line
	 * @param maxY bottom of the line
	 */
	protected void drawVerticalLine(Graphics g, int minY, int maxY) {
		// With originX 0 the line sits at x 4, the box's centre.
		int center = originX + DEFAULT_OFFSET + ICON_SIZE / 2;
		g.drawLine(center, minY, center, maxY);
	}
}
