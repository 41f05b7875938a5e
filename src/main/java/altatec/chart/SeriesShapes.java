package altatec.chart;

import java.awt.Polygon;
import java.awt.Shape;

/**
 * The marks of the option series on a chart: calls as upward triangles, puts as downward ones.
 */
public enum SeriesShapes {
    CALL(true),
    PUT(false);

    /** Half the width and height of a mark, in pixels. */
    private static final int SIZE = 4;

    private final boolean up;

    SeriesShapes(boolean up) {
        this.up = up;
    }

    /** The mark centred on the origin. */
    public Shape getShape() {
        return up
                ? new Polygon(new int[] {-SIZE, 0, SIZE}, new int[] {SIZE, -SIZE, SIZE}, 3)
                : new Polygon(new int[] {-SIZE, 0, SIZE}, new int[] {-SIZE, SIZE, -SIZE}, 3);
    }
}
