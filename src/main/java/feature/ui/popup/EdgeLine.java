package feature.ui.popup;

import java.awt.Point;

/**
 * A straight line through a start point in a given direction, used to work out the bubble's
 * pointer geometry.
 */
class EdgeLine {

    private final double x;

    private final double y;

    private final double dx;

    private final double dy;

    /** The line from start towards end. */
    EdgeLine(Point start, Point end) {
        this(start.x, start.y, end.x - start.x, end.y - start.y);
    }

    private EdgeLine(double x, double y, double dx, double dy) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }

    boolean isVertical() {
        return dx == 0;
    }

    /** Rise over run; infinite for a vertical line. */
    double slope() {
        return isVertical() ? Double.POSITIVE_INFINITY : dy / dx;
    }

    /** The x where the line crosses the given y; a horizontal line gives its start x. */
    double xAt(double atY) {
        if (dy == 0) {
            return x;
        }
        return x + (atY - y) * dx / dy;
    }

    /** The y where the line crosses the given x; a vertical line gives its start y. */
    double yAt(double atX) {
        if (dx == 0) {
            return y;
        }
        return y + (atX - x) * dy / dx;
    }

    /** The line through the point at right angles to this one. */
    EdgeLine perpendicular(Point through) {
        return new EdgeLine(through.x, through.y, -dy, dx);
    }

    /** The line through the point in the same direction as this one. */
    EdgeLine parallel(Point through) {
        return new EdgeLine(through.x, through.y, dx, dy);
    }

    /** True when the point lies on the end side of the start point, along the direction. */
    boolean isAhead(Point point) {
        return (point.x - x) * dx + (point.y - y) * dy > 0;
    }
}
