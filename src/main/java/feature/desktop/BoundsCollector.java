package feature.desktop;

import java.awt.Rectangle;

/**
 * Grows a rectangle to the union of the bounds of the visible frames it visits. The empty
 * rectangle it starts from takes the first frame's bounds, so the union does not reach back to
 * the origin.
 */
final class BoundsCollector implements FrameAction {
    final DesktopPane pane;
    final Rectangle bounds;

    BoundsCollector(DesktopPane pane, Rectangle bounds) {
        this.pane = pane;
        this.bounds = bounds;
    }

    @Override
    public void configure(DesktopFrame frame) {
        if (frame.isVisible()) {
            if (bounds.width == 0 && bounds.height == 0) {
                bounds.setBounds(frame.getBounds());
            } else {
                bounds.add(frame.getBounds());
            }
        }
    }
}
