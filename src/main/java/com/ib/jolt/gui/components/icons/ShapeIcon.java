package com.ib.jolt.gui.components.icons;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.function.Supplier;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * An icon that fills a shape in the color a supplier gives at paint time. The shape is drawn with
 * its centre at the location set, relative to the painted position.
 */
public class ShapeIcon implements Icon {

	private final Shape shape;
	private final Supplier<Color> colorSupplier;
	private final boolean onlySelected;
	private int centerX;
	private int centerY;

	/**
	 * @param shape the shape, centred on (0,0)
	 * @param colorSupplier gives the fill color; a null color paints nothing
	 * @param onlySelected whether the icon is drawn only while its item is selected (the supplier
	 *        then gives null for an unselected item)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ShapeIcon(Shape shape, Supplier colorSupplier, boolean onlySelected) {
		this.shape = shape;
		this.colorSupplier = colorSupplier;
		this.onlySelected = onlySelected;
		Rectangle b = shape == null ? new Rectangle() : shape.getBounds();
		centerX = b.width / 2;
		centerY = b.height / 2;
	}

	/**
	 * A shape scaled to fit a square of size pixels, filled in the label text color of the look
	 * and feel.
	 *
	 * @param shape the shape, centred on (0,0)
	 * @param size the width and height the shape is scaled to fit, in pixels
	 * @param onlySelected whether the icon is drawn only while its item is selected
	 */
	public ShapeIcon(Shape shape, int size, boolean onlySelected) {
		this(scaleTo(shape, size), () -> UIManager.getColor("Label.foreground"), onlySelected);
	}

	/** The shape scaled about the origin so that its larger side is size pixels. */
	private static Shape scaleTo(Shape shape, int size) {
		if (shape == null) {
			return null;
		}
		Rectangle2D b = shape.getBounds2D();
		double side = Math.max(b.getWidth(), b.getHeight());
		if (side <= 0 || size <= 0) {
			return shape;
		}
		return AffineTransform.getScaleInstance(size / side, size / side).createTransformedShape(shape);
	}

	public boolean isOnlySelected() {
		return onlySelected;
	}

	/** Where the shape's centre is drawn, relative to the painted position. */
	public void setLocation(int x, int y) {
		centerX = x;
		centerY = y;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (shape == null) {
			return;
		}
		Color color = colorSupplier == null ? null : colorSupplier.get();
		if (color == null) {
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			Rectangle b = shape.getBounds();
			g2.translate(x + centerX - b.x - b.width / 2, y + centerY - b.y - b.height / 2);
			g2.setColor(color);
			g2.fill(shape);
		} finally {
			g2.dispose();
		}
	}

	@Override
	public int getIconWidth() {
		return shape == null ? 0 : shape.getBounds().width;
	}

	@Override
	public int getIconHeight() {
		return shape == null ? 0 : shape.getBounds().height;
	}
}
