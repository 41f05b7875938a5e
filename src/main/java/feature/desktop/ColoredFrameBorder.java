/*
 * Paints a border of fixed thickness around a component in one of four modes, chosen in this
 * order: delegate to an inner border; draw an inset bevel (an outer ring in the shadow color,
 * inner rings in the highlight color) when not opaque; draw a plain frame in the border color when
 * no bounds are set; or paint each edge separately, so that the parts overlapping the stored
 * screen rectangle use the highlight color. updateBounds stores that rectangle and reports whether
 * it changed. Every paint path restores the Graphics color before returning.
 */
package feature.desktop;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import jutils.StringUtils;

/**
 * Border of a fixed thickness. When screen bounds are set, the parts of the
 * edges that lie within those bounds are painted in the highlight color.
 * 
 * An optional inner border can be specified; it is then painted instead.
 */
public class ColoredFrameBorder implements Border {

	/**
	 * Thickness used by the three-color constructor; it is the number of one-pixel lines drawn
	 * along each edge.
	 */
	public static final int DEFAULT_THICKNESS = 4;
	
	//style
	private final int thickness;
	private final Color borderColor;
	private final Color highlightColor;
	private final Color shadowColor;
	
	//Inner border and inner border opaqueness
	private Border innerBorder;
	/**
	 * Defaults to false, which sends paintBorder down the inset-bevel path whatever the bounds
	 * are.
	 */
	private boolean opaque;

	//states
	private Rectangle bounds;

	public int getThickness() {
		return thickness;
	}

	@Override
	public boolean isBorderOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}
	
	public void setInnerBorder(Border b0) {
		this.innerBorder = b0;
	}

	public ColoredFrameBorder(Color borderColor, Color highlightColor, Color shadowColor) {
		this(borderColor, highlightColor, shadowColor, DEFAULT_THICKNESS);
	}

	public ColoredFrameBorder(Color borderColor, Color highlightColor, Color shadowColor, int thickness) {
		this.borderColor = borderColor;
		this.highlightColor = highlightColor;
		this.shadowColor = shadowColor;
		this.thickness = thickness;
	}

	/**
	 * The rectangle is in screen coordinates and is converted to component space at paint time. It
	 * is not replaced when StringUtils.isSame reports it the same as the current one, and the
	 * return value tells the caller whether it changed.
	 */
	public boolean updateBounds(Rectangle updated) {
		if (StringUtils.isSame(bounds, updated)) return false;
		bounds = updated;
		
		return true;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// All four sides equal the thickness, and a new Insets is built on each call.
		return new Insets(thickness, thickness, thickness, thickness);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		Color savedColor = g.getColor();
		// The inner border wins over every other mode, including the opaque and bounds settings.
		if(innerBorder != null) {
			innerBorder.paintBorder(c, g, x, y, width, height);
			g.setColor(savedColor);
			return;
		}

		// Non-opaque borders ignore the bounds and are always drawn as a highlight-colored bevel.
		if(!opaque) {
			g.setColor(highlightColor);
			drawBevel(g, x, y, width, height, true);
			g.setColor(savedColor);
			return;
		}

		if(bounds == null) {
			g.setColor(borderColor);
			drawBevel(g, x, y, width, height, false);
			g.setColor(savedColor);
			return;
		}

		// The screen origin of the bounds is moved into component space and clipped to the
		// component's own area. For example, a component at screen (100,100) of size 200x150 and
		// bounds at screen (250,50) of size 100x100 give p=(150,-50) and an intersection of
		// (150,0,50,50).
		Point p = bounds.getLocation();
		SwingUtilities.convertPointFromScreen(p, c);
		Rectangle co = new Rectangle(0, 0, c.getWidth(), c.getHeight());
		Rectangle oco = new Rectangle(p, bounds.getSize());
		Rectangle ico = oco.intersection(co);

		// An empty intersection means the highlighted area does not overlap the component, so a
		// plain frame is drawn.
		if(ico.width <= 0 || ico.height <= 0) {
			g.setColor(borderColor);
			drawBevel(g, x, y, width, height, false);
			g.setColor(savedColor);
			return;
		}

		// Top edge, drawn downward from y. With the example above and y=0, the border color covers
		// 0..150 and 200..x+width, and the highlight covers 151..199, one pixel short of each end.
		if(ico.y == y) {
			g.setColor(borderColor);
			drawBottomEdge(g, x, ico.x, y);
			drawBottomEdge(g, ico.x + ico.width, x + width, y);
			g.setColor(highlightColor);
			drawBottomEdge(g, ico.x + 1, ico.x + ico.width - 1, y);
		}
		else {
			g.setColor(borderColor);
			drawBottomEdge(g, x, x + width, y);
		}

		// Left edge, drawn rightward from x; it is highlighted only when the intersection starts
		// at x.
		if(ico.x == x) {
			g.setColor(borderColor);
			drawLeftEdge(g, x, y, ico.y);
			drawLeftEdge(g, x, ico.y + ico.height, y + height);
			g.setColor(highlightColor);
			drawLeftEdge(g, x, ico.y + 1, ico.y + ico.height - 1);
		}
		else {
			g.setColor(borderColor);
			drawLeftEdge(g, x, y, y + height);
		}

		// Right edge, drawn leftward from the last column x+width-1.
		if(ico.x + ico.width == x + width) {
			g.setColor(borderColor);
			drawRightEdge(g, x + width - 1, y, ico.y - 1);
			drawRightEdge(g, x + width - 1, ico.y + ico.height, y + height);
			g.setColor(highlightColor);
			drawRightEdge(g, x + width - 1, ico.y, ico.y + ico.height - 1);
		}
		else {
			g.setColor(borderColor);
			drawRightEdge(g, x + width - 1, y, y + height);
		}

		// Bottom edge, drawn upward from the last row y+height-1.
		if(ico.y + ico.height == y + height) {
			g.setColor(borderColor);
			drawTopEdge(g, x, ico.x - 1, y + height - 1);
			drawTopEdge(g, ico.x + ico.width, x + width, y + height - 1);
			g.setColor(highlightColor);
			drawTopEdge(g, ico.x, ico.x + ico.width - 1, y + height - 1);
		}
		else {
			g.setColor(borderColor);
			drawTopEdge(g, x, x + width, y + height - 1);
		}

		g.setColor(savedColor);
	}

	/**
	 * Draws thickness nested rectangles, each one pixel further in on every side. For w=100 and
	 * thickness 4 the widths are 99, 97, 95 and 93. With inset set, only the outermost ring uses
	 * the shadow color.
	 */
	private void drawBevel(Graphics g, int x, int y, int w, int h, boolean inset) {
		Color savedColor = g.getColor();
		for(int i = 0; i < thickness; i++) {
			g.setColor(inset ? (i == 0 ? shadowColor : savedColor) : savedColor);
			g.drawRect(x + i, y + i, w - i - i - 1, h - i - i - 1);
		}
	}

	/**
	 * Draws thickness vertical lines stepping right from x. drawLine includes both end points, and
	 * an empty or reversed span draws nothing.
	 */
	private void drawLeftEdge(Graphics g, int x, int topY, int bottomY) {
		if(topY >= bottomY) return;
		for(int i = 0; i < thickness; i++)
			g.drawLine(x + i, topY, x + i, bottomY);
	}

	/**
	 * Like drawLeftEdge, but the lines step left from x.
	 */
	private void drawRightEdge(Graphics g, int x, int topY, int bottomY) {
		if(topY >= bottomY) return;
		for(int i = 0; i < thickness; i++)
			g.drawLine(x - i, topY, x - i, bottomY);
	}

	/**
	 * Draws thickness horizontal lines stepping down from y.
	 */
	private void drawBottomEdge(Graphics g, int leftX, int rightX, int y) {
		if(leftX >= rightX) return;
		for(int i = 0; i < thickness; i++)
			g.drawLine(leftX, y + i, rightX, y + i);
	}

	/**
	 * Draws thickness horizontal lines stepping up from y.
	 */
	private void drawTopEdge(Graphics g, int leftX, int rightX, int y) {
		if(leftX >= rightX) return;
		for(int i = 0; i < thickness; i++)
			g.drawLine(leftX, y - i, rightX, y - i);
	}

}
