package feature.volatilitylab.volatilitycharttool;

import java.awt.Point;

/**
 * Whether the user is dragging out a zoom rectangle on a volatility chart, and where the drag
 * started. The chart holds back its hover overlays while a zoom is in progress.
 */
final class ZoomState {
    private volatile Point start;

    /** True between the start and the end of a zoom drag. */
    boolean isZooming() {
        return start != null;
    }

    /** A zoom drag starts at the point (panel pixels). */
    void startZoom(Point point) {
        start = new Point(point);
    }

    /** The point the current drag started at; null when no zoom is in progress. */
    Point getStart() {
        Point current = start;
        return current == null ? null : new Point(current);
    }

    /** The drag ended or was cancelled. */
    void endZoom() {
        start = null;
    }
}
