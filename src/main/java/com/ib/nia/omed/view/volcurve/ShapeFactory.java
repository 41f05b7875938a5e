package com.ib.nia.omed.view.volcurve;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * Makes the shapes the points of the curve charts are drawn with, centred on the point.
 */
public final class ShapeFactory {

	/** The kinds of point shapes. */
	public enum ShapeType {
		/** A square. */
		RECT,
		/** A circle. */
		CIRCLE
	}

	/** The width and height of a shape, in pixels. */
	public static final double DEFAULT_SIZE = 6.0;

	private ShapeFactory() {
	}

	/** A shape of the type and default size centred on the origin. */
	public static Shape create(ShapeType type) {
		return create(type, DEFAULT_SIZE);
	}

	/** A shape of the type and size centred on the origin. */
	public static Shape create(ShapeType type, double size) {
		double half = size / 2.0;
		switch (type) {
		case CIRCLE:
			return new Ellipse2D.Double(-half, -half, size, size);
		case RECT:
		default:
			return new Rectangle2D.Double(-half, -half, size, size);
		}
	}
}
