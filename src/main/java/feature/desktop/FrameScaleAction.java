package feature.desktop;

/**
 * Scales each frame's position and size by the pane's resize factors. Proportional scaling uses
 * the smaller factor for both directions, so frames keep their shape.
 */
final class FrameScaleAction implements FrameAction {
    final DesktopPane pane;
    final double scaleX;
    final double scaleY;
    final boolean proportional;

    FrameScaleAction(DesktopPane pane, double scaleX, double scaleY, boolean proportional) {
        this.pane = pane;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.proportional = proportional;
    }

    @Override
    public void configure(DesktopFrame frame) {
        double sx = proportional ? Math.min(scaleX, scaleY) : scaleX;
        double sy = proportional ? sx : scaleY;
        int x = (int) Math.round(frame.getX() * scaleX);
        int y = (int) Math.round(frame.getY() * scaleY);
        int w = Math.max(1, (int) Math.round(frame.getWidth() * sx));
        int h = Math.max(1, (int) Math.round(frame.getHeight() * sy));
        frame.setBounds(x, y, w, h);
    }
}
