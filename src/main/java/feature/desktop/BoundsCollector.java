package feature.desktop;

import java.awt.Rectangle;

/**
 * Grows a rectangle to the union of the bounds of the frames it visits.
 */
final class BoundsCollector implements CancelAction2 {
    final DesktopPane pane;
    final Rectangle bounds;

    BoundsCollector(DesktopPane pane, Rectangle bounds) {
        this.pane = pane;
        this.bounds = bounds;
    }

    @Override
    public void configure(DesktopFrame frame) {
        if (frame.isVisible()) {
            bounds.add(frame.getBounds());
        }
    }
}
