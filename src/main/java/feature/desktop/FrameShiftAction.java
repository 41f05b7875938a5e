/*
 * Adds the stored dx and dy to a frame's current location, keeping its size; negative offsets move
 * it left or up.
 */
package feature.desktop;

/**
 * Moves each frame by the same offset.
 */
final class FrameShiftAction implements FrameAction {
    final DesktopPane pane;
    final int dx;
    final int dy;

    FrameShiftAction(DesktopPane pane, int dx, int dy) {
        this.pane = pane;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setLocation(frame.getX() + dx, frame.getY() + dy);
    }
}
