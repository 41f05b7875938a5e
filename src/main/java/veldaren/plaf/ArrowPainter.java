package veldaren.plaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Paints the small filled arrows of drop-down buttons, centered in the given bounds.
 */
public final class ArrowPainter {

	/** The arrow points down. */
	public static final int DOWN = 0;
	/** The arrow points up. */
	public static final int UP = 1;
	/** The arrow points right. */
	public static final int RIGHT = 2;
	/** The arrow points left. */
	public static final int LEFT = 3;

	private ArrowPainter() {
	}

	/**
	 * Paints an arrow of the size in the color, centered in the bounds.
	 *
	 * @param direction DOWN, UP, RIGHT or LEFT
	 */
	public static void paint(Graphics g, Rectangle bounds, Color color, Dimension size, int direction) {
		int w = size.width;
		int h = size.height;
		int x = bounds.x + (bounds.width - w) / 2;
		int y = bounds.y + (bounds.height - h) / 2;
		Polygon arrow = new Polygon();
		switch (direction) {
		case UP:
			arrow.addPoint(x, y + h);
			arrow.addPoint(x + w, y + h);
			arrow.addPoint(x + w / 2, y);
			break;
		case RIGHT:
			arrow.addPoint(x, y);
			arrow.addPoint(x, y + h);
			arrow.addPoint(x + w, y + h / 2);
			break;
		case LEFT:
			arrow.addPoint(x + w, y);
			arrow.addPoint(x + w, y + h);
			arrow.addPoint(x, y + h / 2);
			break;
		default:
			arrow.addPoint(x, y);
			arrow.addPoint(x + w, y);
			arrow.addPoint(x + w / 2, y + h);
			break;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color);
		g2.fillPolygon(arrow);
		g2.dispose();
	}
}
