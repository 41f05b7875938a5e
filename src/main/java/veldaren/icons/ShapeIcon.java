package veldaren.icons;

/**
 * Outlines that shape icons can be drawn in. Points are fractions of the icon width and height.
 */
public final class ShapeIcon {

	/** A closed outline given as points relative to the icon size. */
	public enum Shape {
		TRIANGLE_UP(new float[][] { { 0.5f, 0f }, { 1f, 1f }, { 0f, 1f } }),
		TRIANGLE_DOWN(new float[][] { { 0f, 0f }, { 1f, 0f }, { 0.5f, 1f } }),
		TRIANGLE_LEFT(new float[][] { { 1f, 0f }, { 1f, 1f }, { 0f, 0.5f } }),
		TRIANGLE_RIGHT(new float[][] { { 0f, 0f }, { 1f, 0.5f }, { 0f, 1f } }),
		SQUARE(new float[][] { { 0f, 0f }, { 1f, 0f }, { 1f, 1f }, { 0f, 1f } }),
		DIAMOND(new float[][] { { 0.5f, 0f }, { 1f, 0.5f }, { 0.5f, 1f }, { 0f, 0.5f } });

		private final float[][] points;

		Shape(float[][] points) {
			this.points = points;
		}

		/** The outline points; a copy, so callers cannot change the shape. */
		public float[][] points() {
			float[][] copy = new float[points.length][];
			for (int i = 0; i < points.length; i++) {
				copy[i] = points[i].clone();
			}
			return copy;
		}
	}

	private ShapeIcon() {
	}
}
